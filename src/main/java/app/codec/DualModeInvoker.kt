package app.codec

import remote.common.media.local.image.ImageItem

/**
 * Mode 0 saves a pair, with its second element encoded by rectCodec or stored as false. Other
 * modes compare two ImageItems.
 */
class DualModeInvoker(
    val mode: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (mode) {
            0 -> {
                val context = p1 as b0.j_2
                val pair = p2 as i_2.a_2<*, *>
                listOf(
                    pair.a,
                    ValueCodecs.encodeOrFalse(pair.b, ValueCodecs.rectCodec, context),
                )
            }
            else -> {
                // Without a sortComparator, items are ordered by path.
                val pi1 = (p1 as ImageItem)
                val pi2 = p2 as ImageItem

                (ImageItem.sortComparator?.compare(pi1, pi2) ?: (pi1.path.compareTo(pi2.path)))
            }
        }
}
