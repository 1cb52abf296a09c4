/*
 * Kind 0 builds an i_2.b_2 from a required string and an optional payload, kind 1 wraps a required
 * string in o0_2, and other kinds forward a Long play time to FireReceiverController.onPlayTime.
 */
package app.codec

import L0.Z_2
import L0.i0_2
import L0.i_2
import L0.o0_2
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController

class StringDecoder(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val list = p1 as List<Any?>
            val args = list[0] as String?
            args!!
            // Only the string is required: the second argument stays null when list[1] is null or
            // false, and any other value is decoded by Z_2.j.
            i_2.b_2(
                args,
                // false is read as no value
                list[1]?.takeIf { it != false }?.let {
                    (Z_2.j.b as (Any) -> Any?).invoke(it)
                } as i0_2?
            )
        }
        1 -> {
            val args = p1 as String?
            args!!
            o0_2(args)
        }
        else -> {
            // The cast needs a Long, so a boxed Int here throws ClassCastException.
            val playTime = p1 as Long
            FireReceiverController.onPlayTime(playTime)
        }
    }
}
