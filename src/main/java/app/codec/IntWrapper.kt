/*
 * Kind 0 wraps an Int in V0.h_2 and kind 1 in V0.f_2.b_2; other kinds pass a ResponseBean to
 * FireReceiverController.handleStatus and return its result.
 */
package app.codec

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.common.network.ResponseBean

class IntWrapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> V0.h_2((p1 as Int))
        1 -> V0.f_2.b_2((p1 as Int))
        else -> {
            val status = p1 as ResponseBean
            FireReceiverController.handleStatus(status)
        }
    }
}
