package autofill

import I0.C_2
import I0.x_2

/** Reads the entry stored under [C_2.z] in a node's configuration. */
object ValueLookup : (x_2) -> Any? {
    /**
     * The result is untyped, so callers must cast it to the stored type.
     */
    override fun invoke(node: x_2): Any? {
        return node.k().a.b(C_2.z)
    }
}
