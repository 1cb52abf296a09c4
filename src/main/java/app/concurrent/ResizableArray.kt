/*
 * Index-addressed array that grows when a write falls past its end, while a read past the end
 * returns null. The elements sit in an AtomicReferenceArray held in a volatile field, so readers
 * see either the old array or the new one.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicReferenceArray

class ResizableArray<T> constructor(initialSize: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(initialSize)
    public fun size(): Int {
        return array.length()
    }

    /**
     * Negative indexes are not checked and throw from the underlying array.
     */
    public operator fun get(index: Int): T? {
        val array_ = array
        return if (index < array_.length()) array_[index] else null
    }

    public operator fun set(index: Int, value: T) {
        val curArray = array
        if (index < curArray.length()) {
            curArray[index] = value
        } else {
            // Grows to at least twice the current length
            val size = curArray.length() * 2
            // With length 4, writing index 5 grows the array to 8, while writing index 10 grows it
            // to 11.
            val newSize = if (index + 1 < size) size else index + 1

            val newArray = AtomicReferenceArray<T>(newSize)

            for (i in 0..<curArray.length()) {
                newArray[i] = curArray[i] // copy old data
            }

            newArray[index] = value
            // The new array is published only after the copy and the new value are written, so
            // readers never see it half filled.
            array = newArray
        }
    }
}
