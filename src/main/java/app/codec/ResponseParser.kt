/*
 * Rebuilds a value from its input, with mode choosing the form: 0 gives a packed float pair, 1
 * gives a V0.n_2 built from a kind and a flag, and any other mode passes a ResponseBean to the
 * receiver controller.
 */
package app.codec

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.common.network.ResponseBean

class ResponseParser(
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (mode) {
            0 -> {
                if (p1 == false) {
                    // both 32-bit halves hold Float.NaN
                    k0.c_2(9205357640488583168L)
                } else {
                    // The second float is masked because toRawBits of a negative float
                    // sign-extends when widened to Long, which would fill the high half with ones;
                    // e.g. 1f and 0f pack to 0x3F80000000000000.
                    @Suppress("UNCHECKED_CAST")
                    val (dx, dy) = p1 as List<Float>
                    // first float in the high 32 bits, second in the low 32 bits
                    k0.c_2((dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xffffffffL))
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val (k, a) = p1 as List<Any>
                val kind =
                    if (k == false) {
                        null
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        (ExtraCodecs.kindCodec.b as (Any) -> Any?).invoke(k) as V0.n_2.a_2?
                    }
                V0.n_2(
                    kind!!,
                    a as Boolean,
                )
            }
            else -> FireReceiverController.startHeartbeatOnSuccess(p1 as ResponseBean)
        }
}
