package autofill

import C0.a1_2
import I0.x_2

/** Handles a child node unless its id is already known to [state]. */
class ChildVisitor(
    @JvmField val state: a1_2,
    @JvmField val manager: a_2
) : (Int, x_2) -> Unit {
    override fun invoke(index: Int, node: x_2) {
        // Ids already in state are skipped, so only new children reach manager and h.
        if (!state.b.a(node.g)) {
            manager.k(index, node)
            manager.h.b(Unit)
        }
    }
}
