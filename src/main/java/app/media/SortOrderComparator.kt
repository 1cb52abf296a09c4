/*
 * Sorts in one of two ways chosen by kind: plain integer orders ascending, or VideoItem entries by
 * sortValue descending.
 */
package app.media

import remote.common.media.local.video.VideoItem

class SortOrderComparator(val kind: Int) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            0 -> {
                val order1 = a as Int
                val order2 = b as Int
                when {
                    // -1 sorts before any other value: compare(-1, 3) gives -1, while compare(4,
                    // 2) gives 4 - 2 = 2.
                    order1 == -1 -> if (order2 == -1) 0 else -1
                    order2 == -1 -> 1
                    else -> order1 - order2
                }
            }
            else -> {
                val audio1 = a as VideoItem
                val audio2 = b as VideoItem
                // Comparing b to a puts the larger sortValue first.
                audio2.sortValue.compareTo(audio1.sortValue)
            }
        }
    }
}
