/*
 * Maps any key, null included, to an ImageVectorEntry held weakly, so the entry can be reclaimed
 * while its key stays in the map.
 */
package graphics.cache

import java.lang.ref.WeakReference
import java.util.HashMap

class ImageVectorCache {

    /** Cached entries, each held through a [WeakReference]. */
    val cacheEntries = HashMap<Any?, WeakReference<ImageVectorEntry>>()

    class ImageVectorEntry {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageVectorEntry) return false

            // javaClass is never null, so any two ImageVectorEntry instances compare equal.
            return other.javaClass != null
        }

        // Entries cannot be hashed.
        override fun hashCode(): Int = throw NullPointerException()

        override fun toString() = "ImageVectorEntry(imageVector=null, configFlags=0)"
    }
}
