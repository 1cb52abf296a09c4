/*
 * Decodes stored records by kind. Kind 0 rebuilds a graphics.H_2 from a three-slot list. Kind 1
 * rebuilds a b_2.b_3 from a five-slot list, where slot 0 holds an e_2 whose ordinal picks how slot
 * 1 is decoded. Other kinds pass a ResponseBean to FireReceiverController.handleResult and return
 * its result.
 */
package app.codec

import L0.Z_2
import L0.`Z_2$b`
import L0.b_2
import L0.d0_2
import L0.e_2
import L0.f0_2
import L0.i_2
import L0.n0_2
import L0.o0_2
import L0.s_2
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.common.network.ResponseBean

class RecordDecoder(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The first two slots are decoded and then unwrapped through their field a, while slot 2
        // is taken as a raw Float; any null slot throws.
        0 -> {
            val list = p1 as List<Any?>
            graphics.H_2(
                (list[0]?.let {
                    `Z_2$b`.a.invoke(it)
                } as l0.r_2?)!!.a,
                (list[1]?.let {
                    Z_2.y.b.invoke(it)
                } as k0.c_2?)!!.a,
                (list[2] as Float?)!!
            )
        }
        1 -> {
            // The stored layout is type, payload, layer, zorder, args, whereas b_2.b_3 takes args,
            // layer, zorder, payload, so indices 4, 2, 3 and 1 are read in that order.
            val list2 = p1 as List<Any?>
            // This local shadows the class's kind field for the rest of the branch; the branch has
            // already been chosen by then.
            val kind = (list2[0] as e_2?)!!
            val layer = (list2[2] as Int?)!!
            val zorder = (list2[3] as Int?)!!
            // The args string is required: the !! on the next line throws before any decoding when
            // it is null.
            val args = list2[4] as String?
            args!!
            // the stored item is decoded by the annotation type; false is read as no value
            when (kind.ordinal) {
                0 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.h.b as (Any) -> Any?).invoke(it)
                    } as s_2?)!!
                )
                1 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.i.b as (Any) -> Any?).invoke(it)
                    } as d0_2?)!!
                )
                2 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.d.b as (Any) -> Any?).invoke(it)
                    } as o0_2?)!!
                )
                3 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.e.b as (Any) -> Any?).invoke(it)
                    } as n0_2?)!!
                )
                4 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.f.b as (Any) -> Any?).invoke(it)
                    } as i_2.b_2?)!!
                )
                5 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    (list2[1]?.takeIf { it != false }?.let {
                        (Z_2.g.b as (Any) -> Any?).invoke(it)
                    } as i_2.a_2?)!!
                )
                // Here slot 1 is not run through a converter, so it must already be a non-null
                // String.
                6 -> b_2.b_3(
                    args,
                    layer,
                    zorder,
                    f0_2(
                        (list2[1] as String?)!!
                    )
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        else -> {
            // The decoder passes the response straight to the controller and returns whatever
            // handleResult gives back.
            val response = p1 as ResponseBean
            FireReceiverController.handleResult(response)
        }
    }
}
