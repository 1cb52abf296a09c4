/*
 * Membership and removal for map entry sets, done by treating this set as a MapBuilderEntrySet and
 * working on its backing map.
 */
package app.collect

import app.sets.MutableSetBase

internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : MutableSetBase<E>(0) {

    // Every concrete entry set is a MapBuilderEntrySet, so lookups go to its backing map
    final override fun contains(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) return false
        @Suppress("UNCHECKED_CAST")
        return (this as MapBuilderEntrySet<K, V>).backing.containsEntry(element as Map.Entry<K, V>)
    }

    final override fun remove(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) return false
        @Suppress("UNCHECKED_CAST")
        val backing = (this as MapBuilderEntrySet<K, V>).backing
        backing.checkIsMutable()
        @Suppress("UNCHECKED_CAST")
        val index = backing.findKey(element.key as K)
        if (index >= 0) {
            val values = backing.valuesArray!!
            if (values[index] == element.value) {
                backing.removeKeyAt(index)
                return true
            }
        }
        return false
    }

}
