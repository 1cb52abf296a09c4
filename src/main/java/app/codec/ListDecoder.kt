/*
 * Decodes lists of stored values: kind 0 turns every element into a b_2.b_3, and other kinds read
 * a nine-slot list into an s_2, each slot decoded by its own converter.
 */
package app.codec

import L0.Z_2
import L0.b_2
import L0.c0_2
import L0.s_2
import L0.v_2

class ListDecoder(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Every element is required, so a null or false element makes the !! throw; for
            // example, a list holding one decodable value and false fails on the second element.
            val list = p1 as List<Any?>
            // false is read as no value
            list.map { e ->
                (e?.takeIf { it != false }?.let {
                    (Z_2.c.b as (Any) -> Any?).invoke(it)
                } as b_2.b_3<*>?)!!
            }
        }
        else -> {
            // Slot order must match the s_2 constructor's parameter order, since values are passed
            // by position.
            val list2 = p1 as List<Any?>
            // Slots 0, 1, 2 and 7 must be non-null, slots 3, 4, 5 and 8 pass null when the stored
            // value is null or false, and slot 6 throws on either null or false.
            s_2(
                (list2[0]?.let {
                    Z_2.r.b.invoke(it)
                } as V0.h_2?)!!.a,
                (list2[1]?.let {
                    Z_2.s.b.invoke(it)
                } as V0.j_2?)!!.a,
                (list2[2]?.let {
                    Z_2.w.b.invoke(it)
                } as Y0.m_2?)!!.a,
                list2[3]?.takeIf { it != false }?.let {
                    (Z_2.m.b as (Any) -> Any?).invoke(it)
                } as V0.m_2?,
                list2[4]?.takeIf { it != false }?.let {
                    (c0_2.a.b as (Any) -> Any?).invoke(it)
                } as v_2?,
                list2[5]?.takeIf { it != false }?.let {
                    (Z_2.B.b as (Any) -> Any?).invoke(it)
                } as V0.f_2?,
                (list2[6]?.takeIf { it != false }?.let {
                    (c0_2.c.b as (Any) -> Any?).invoke(it)
                } as V0.e_2?)!!.a,
                (list2[7]?.let {
                    Z_2.t.b.invoke(it)
                } as V0.d_2?)!!.a,
                list2[8]?.takeIf { it != false }?.let {
                    (c0_2.d.b as (Any) -> Any?).invoke(it)
                } as V0.n_2?
            )
        }
    }
}
