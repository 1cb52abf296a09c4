/*
 * Kind 0 turns two Ints into a j0_2 through K5.g_2.d, kind 1 forwards a ResponseBean to
 * FireReceiverController.handleResponse, and other kinds call c() on a LottieAnimationView and
 * return Unit.
 */
package app.codec

import L0.j0_2
import com.airbnb.lottie.LottieAnimationView
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.common.network.ResponseBean

class MixedActionMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Both of the first two entries must be non-null Ints, or the cast or !! throws.
            val list = p1 as List<Any?>
            j0_2(
                K5.g_2.d(
                    (list[0] as Int?)!!,
                    (list[1] as Int?)!!
                )
            )
        }
        1 -> FireReceiverController.handleResponse(p1 as ResponseBean)
        else -> {
            val mixedAction = p1 as LottieAnimationView
            mixedAction.c()
            Unit
        }
    }
}
