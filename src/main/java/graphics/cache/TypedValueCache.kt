package graphics.cache

import android.util.TypedValue
import w.A_2

/** Holds [TypedValue]s in a collection that is cleared under a lock. */
class TypedValueCache {
    val values = A_2<TypedValue>()

    /**
     * Only access that also locks this instance is ordered with the clear.
     */
    fun clear() {
        synchronized(this) { values.c() }
    }
}
