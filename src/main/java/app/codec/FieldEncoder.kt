package app.codec

import L0.Z_2
import L0.i_2
import remote.common.media.local.audio.AudioItem

class FieldEncoder(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val obj = p1 as b0.j_2
            val p = p2 as i_2.b_2
            F3.f_2.b(
                p.a,
                Z_2.a(p.b, Z_2.j, obj)
            )
        }
        1 -> {
            val obj = p1 as b0.j_2
            val shadow = p2 as V0.f_2
            // Slot order must match FloatListDecoder kind 1, which reads indices 0 to 2 with the
            // same C, D, E savers.
            val values = arrayOfNulls<Any>(3)
            values[0] = Z_2.a(V0.f_2.a_2(shadow.a), Z_2.C, obj)
            values[1] = Z_2.a(V0.f_2.c_2(shadow.b), Z_2.D, obj)
            values[2] = Z_2.a(V0.f_2.b_2(shadow.c), Z_2.E, obj)
            F3.f_2.b(*values)
        }
        else -> {
            val left = p1 as AudioItem
            val right = p2 as AudioItem
            // A configured sortComparator wins; otherwise items are ordered by sortKey.
            var re = AudioItem.sortComparator?.compare(left, right)
            if (re == null) re = left.sortKey.compareTo(right.sortKey)
            re
        }
    }
}
