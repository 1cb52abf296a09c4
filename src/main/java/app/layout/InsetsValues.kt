/*
 * Holds four fixed inset values, one per side, as floats; each accessor returns density.V of its
 * matching field, equals compares the fields pairwise through Y0.f_2.b, and toString formats each
 * field through Y0.f_2.c.
 */
package app.layout

import E.a0_2
import Y0.k_2
import z0.n0_2

class InsetsValues(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) : a0_2 {

    // a, b, c and d give the left, bottom, right and top inset in pixels
    override fun a(density: n0_2, layoutDirection: k_2): Int {
        // layoutDirection is not consulted, so left and right keep their sides in right-to-left
        // layouts as well.
        return density.V(left)
    }

    override fun b(density: n0_2): Int {
        return density.V(bottom)
    }

    override fun c(density: n0_2, layoutDirection: k_2): Int {
        return density.V(right)
    }

    override fun d(density: n0_2): Int {
        return density.V(top)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsValues) return false
        return Y0.f_2.b(left, other.left) &&
                Y0.f_2.b(top, other.top) &&
                Y0.f_2.b(right, other.right) &&
                Y0.f_2.b(bottom, other.bottom)
    }

    override fun hashCode(): Int {
        // Fields are combined in the order left, top, right, bottom with multiplier 31, the same
        // four fields that equals compares.
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }

    override fun toString(): String {
        return "Insets(left=${Y0.f_2.c(left)}, " +
                "top=${Y0.f_2.c(top)}, " +
                "right=${Y0.f_2.c(right)}, " +
                "bottom=${Y0.f_2.c(bottom)})"
    }
}
