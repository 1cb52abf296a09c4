/*
 * Two-argument function whose kind picks the work: kind 0 builds an F3.f_2.b result from a
 * graphics.H_2 value's fields, and other kinds append an item to a comma-separated string.
 */
package app.codec

import L0.Z_2

class AccumulatorEncoder(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val obj = p1 as b0.j_2
            val p = p2 as graphics.H_2
            F3.f_2.b(
                Z_2.a(l0.r_2(p.a), Z_2.q, obj),
                Z_2.a(k0.c_2(p.b), Z_2.y, obj),
                p.c
            )
        }
        else -> {
            val newString = p1 as String
            val p = p2 as hb.g_2.a_2
            // An empty string yields just the item ("" plus x gives "x"); otherwise a comma and
            // space join them ("a" plus x gives "a, x").
            if (newString.isEmpty()) p.toString() else "$newString, $p"
        }
    }
}
