/*
 * Compares two AudioItem values, using AudioItem.sortComparator when one is set and otherwise
 * ordering by sortKey.
 */
package app.codec

import remote.common.media.local.audio.AudioItem

class FieldEncoder(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        else -> {
            val left = p1 as AudioItem
            val right = p2 as AudioItem
            var re = AudioItem.sortComparator?.compare(left, right)
            // A null result means no comparator was available, so the sortKey order decides.
            if (re == null) re = left.sortKey.compareTo(right.sortKey)
            re
        }
    }
}
