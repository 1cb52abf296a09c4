/*
 * Abstract base that gives each subclass one SparseIntArray, created empty.
 */
package app.arrays

import android.util.SparseIntArray

abstract class SparseIntHolder<T>(capacity: Int) {
    val sparseArray = SparseIntArray()
}
