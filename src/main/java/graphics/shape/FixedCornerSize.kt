/*
 * Holds one fixed float corner size that ignores shapeSize when converting to pixels, with
 * equality and hash based on that float alone.
 */
package graphics.shape

class FixedCornerSize(val size: Float) : CornerSize {
    override fun toPx(shapeSize: Long, density: Y0.c_2) = density.B0(size)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedCornerSize) return false
        return Y0.f_2.b(size, other.size)
    }

    override fun hashCode(): Int = size.hashCode()

    override fun toString(): String = "CornerSize(size = $size.dp)"
}
