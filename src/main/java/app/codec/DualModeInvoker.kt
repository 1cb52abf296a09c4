/*
 * Orders two images by the shared sortComparator when one is set, and otherwise by comparing their
 * paths as strings.
 */
package app.codec

import remote.common.media.local.image.ImageItem

/**
 * Compares two ImageItems.
 */
class DualModeInvoker(
    val mode: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (mode) {
            else -> {
                // If either argument is not an ImageItem, the cast throws ClassCastException.
                val pi1 = (p1 as ImageItem)
                val pi2 = p2 as ImageItem

                (ImageItem.sortComparator?.compare(pi1, pi2) ?: (pi1.path.compareTo(pi2.path)))
            }
        }
}
