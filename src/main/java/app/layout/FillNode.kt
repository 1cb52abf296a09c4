/*
 * Measures its single child with each axis either pinned to a fraction of the incoming maximum or
 * left with the incoming range, then places the child with offsets 0, 0. orientation picks the
 * axes: Vertical leaves width alone, Horizontal leaves height alone, and null pins both.
 */
package app.layout

import B0.B_2
import B0.N_2
import E.o_2
import z0.G_2
import z0.I_2

class FillNode : e0.g_2.c_2(), B_2 {

    var orientation: o_2? = null

    var fraction = 0f

    override fun N_2.Q(
        measurable: G_2,
        constraints: Long
    ): I_2 {
        val minWidth: Int
        val maxWidth: Int
        // a bounded width is filled to the given fraction of its maximum
        if (Y0.a_2.d(constraints) && orientation != o_2.Vertical) {
            // Example: fraction 0.5 with a width range of 100 to 300 gives 150; with a minimum of
            // 200 the clamp lifts it to 200, so the result never leaves the incoming range.
            val width = Math.round(Y0.a_2.f(constraints) * fraction)
                .coerceIn(Y0.a_2.h(constraints), Y0.a_2.f(constraints))
            minWidth = width
            maxWidth = width
        } else {
            minWidth = Y0.a_2.h(constraints)
            maxWidth = Y0.a_2.f(constraints)
        }

        val minHeight: Int
        val maxHeight: Int

        // a bounded height is filled to the given fraction of its maximum
        if (Y0.a_2.c(constraints) && orientation != o_2.Horizontal) {
            val height = Math.round(Y0.a_2.e(constraints) * fraction)
                .coerceIn(Y0.a_2.g(constraints), Y0.a_2.e(constraints))
            minHeight = height
            maxHeight = height
        } else {
            minHeight = Y0.a_2.g(constraints)
            maxHeight = Y0.a_2.e(constraints)
        }

        val placeable = measurable.K(
            Y0.b_2.a(minWidth, maxWidth, minHeight, maxHeight)
        )

        return B(placeable.a_5, placeable.b, emptyMap()) {
            z0.W_2.a_2.x(this, placeable, 0, 0)
        }
    }
}
