/*
 * Compares two VideoItem values, using VideoItem.sortComparator when one is set and otherwise
 * ordering by sortKey.
 */
package app.codec

import remote.common.media.local.video.VideoItem

class FieldGetter(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        else -> {
            val left = p1 as VideoItem
            val right = p2 as VideoItem
            var re = VideoItem.sortComparator?.compare(left, right)
            // A null result means no comparator was available, so sortKey decides.
            if (re == null) re = left.sortKey.compareTo(right.sortKey)
            re
        }
    }
}
