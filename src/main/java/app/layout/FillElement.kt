/*
 * Describes a fill modifier by an orientation and a fraction fixed at 1.0; r creates a FillNode
 * and s copies both values into it, and equality and hashing use both fields.
 */
package app.layout

import E.o_2

class FillElement(
    val orientation: o_2
) : B0.Y_2<FillNode>() {

    val fraction = 1.0F

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FillElement) return false
        if (orientation != other.orientation) return false
        return fraction == other.fraction
    }

    override fun hashCode(): Int {
        var result = orientation.hashCode()
        result = 31 * result + fraction.hashCode()
        return result
    }

    override fun r() = FillNode().also { s(it) }

    override fun s(
        node: FillNode
    ) {
        node.orientation = orientation
        node.fraction = fraction
    }
}
