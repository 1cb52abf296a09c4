/*
 * Holds a corner size as a percentage of the shape size; values outside 0 to 100 are passed with a
 * message to D.a_2.a.
 */
package graphics.shape

class PercentCornerSize(val percent: Float) : CornerSize {
    init {
        if (percent < 0f || percent > 100f) {
            D.a_2.a("The percent should be in the range of [0, 100]")
        }
    }

    /**
     * For example, 25 percent of a size of 200 from k0.f_2.a gives 200 * 0.25 = 50.
     */
    override fun toPx(shapeSize: Long, density: Y0.c_2): Float =
        k0.f_2.a(shapeSize) * (percent / 100f)

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is PercentCornerSize -> false
        else -> percent.compareTo(other.percent) == 0
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String = "CornerSize(size = $percent%)"
}
