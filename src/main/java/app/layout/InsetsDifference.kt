/*
 * Represents the insets left over when inner is taken away from outer, side by side. Each side
 * takes the value density.V gives for outer's field, subtracts inner's value for the same side,
 * and floors the result at zero. Equality, hashing and toString all depend on both operands.
 */
package app.layout

import E.a0_2
import Y0.k_2
import z0.n0_2

class InsetsDifference(
    val outer: InsetsValues,
    val inner: a0_2
) : a0_2 {

    // a, b, c and d give the left, bottom, right and top inset in pixels
    override fun a(density: n0_2, layoutDirection: k_2): Int {
        val value = density.V(outer.left) -
                inner.a(density, layoutDirection)
        // Example: outer 24 against inner 32 gives -8, reported as 0, so an inner inset larger
        // than outer never yields a negative value.
        return if (value < 0) 0 else value
    }

    override fun b(density: n0_2): Int {
        val value = density.V(outer.bottom) - inner.b(density)
        return if (value < 0) 0 else value
    }

    override fun c(density: n0_2, layoutDirection: k_2): Int {
        val value = density.V(outer.right) -
                inner.c(density, layoutDirection)
        return if (value < 0) 0 else value
    }

    override fun d(density: n0_2): Int {
        val value = density.V(outer.top) - inner.d(density)
        return if (value < 0) 0 else value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsDifference) return false
        return other.outer == outer && other.inner == inner
    }

    override fun hashCode(): Int {
        return 31 * outer.hashCode() + inner.hashCode()
    }

    override fun toString(): String {
        return "($outer - $inner)"
    }
}
