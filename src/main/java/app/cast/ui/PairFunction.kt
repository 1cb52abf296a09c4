/*
 * A two-argument function chosen by kind. Kind 0 reads the current DrawerValue, kind 1 packs a
 * saved pair of values, and kind 2 reads field a. Any other kind throws NullPointerException.
 */
package app.cast.ui

class PairFunction(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> ((second as DrawerState).anchoredDraggableState.currentValueState as Q.l1_2).value as DrawerValue
        1 -> {
            val values = arrayOfNulls<Any>(2)
            val scope = first as b0.j_2
            val item = second as L0.b_2
            values[0] = item.b
            val saver = L0.Z_2.b_5
            // The second slot saves item.a through L0.Z_2 with the given scope, while item.b is
            // stored directly.
            values[1] = L0.Z_2.a(item.a, saver, scope)
            F3.f_2.b(values)
        }
        2 -> (second as L0.h_2).a
        else -> throw NullPointerException()
    }
}
