/*
 * Kind 0 wraps a Float in V0.a_2, and other kinds rebuild a V0.f_2 from a three-element list,
 * decoding each slot with its own Z_2 converter.
 */
package app.codec

import L0.Z_2

class FloatListDecoder(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> V0.a_2(p1 as Float)
        else -> {
            val list = p1 as List<Any?>
            // All three slots are required: a null slot makes the !! throw, and a wrongly typed
            // result fails the cast.
            V0.f_2(
                (list[0]?.let {
                    Z_2.C.b.invoke(it)
                } as V0.f_2.a_2?)!!.a,
                (list[1]?.let {
                    Z_2.D.b.invoke(it)
                } as V0.f_2.c_2?)!!.a,
                (list[2]?.let {
                    Z_2.E.b.invoke(it)
                } as V0.f_2.b_2?)!!.a
            )
        }
    }
}
