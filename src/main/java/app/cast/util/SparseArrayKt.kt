package app.cast.util

import android.util.Log
import java.util.ConcurrentModificationException
import w.b_2

/**
 * Replaces both arrays with empty ones of size sz, leaving c unchanged.
 */
inline fun b_2.allocate(sz: Int) {
    a = IntArray(sz)
    b = arrayOfNulls<Any>(sz)
}

/**
 * Debug output is disabled, and both arguments are discarded.
 */
inline fun debug(tag: String, msg: String) {
}

inline fun info(tag: String, msg: String) {
    Log.i(tag, msg)
}

fun b_2.indexOf(value: Any?, key: Int): Int {
    val sz = c
    if (sz == 0) {
        return -1
    }
    var index = try {
        // An out-of-range index during the search means the arrays changed meanwhile.
        x.a_2.a(c, key, a)
    } catch (ex: IndexOutOfBoundsException) {
        throw ConcurrentModificationException()
    }

    /* If we find it, we have to make sure that the element we found has the same
     * value as the requested value. If not, we have to check elements on either
     * side of the found element to see if any of *those* have the same value. */
    if (index < 0 || value == b[index]) {
        // A negative index means the key is absent. Otherwise the value matched at the index
        // found.
        return index
    } else {
        var end = index + 1
        while (end < sz && a[end] == key) {
            if (value == b[end]) {
                return end
            } else {
                end++
            }
        }
        var i = index - 1
        while (i >= 0 && a[i] == key) {
            if (value == b[i]) {
                return i
            } else {
                i--
            }
        }
        // When the key exists but the value does not, returns the inverse of the slot after the
        // last equal key. For example, end 3 gives -4.
        return end.inv()
    }
}
