/*
 * Three rounded corner shapes, 4 dp for small and medium and 0 dp for large by default, compared
 * by value. equals checks all three, hashCode combines them with the factor 31 so equal schemes
 * hash alike, and toString prints them under the name Shapes.
 */
package app.cast.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

class ShapeScheme(
    val small: RoundedCornerShape = RoundedCornerShape(4.dp),
    val medium: RoundedCornerShape = RoundedCornerShape(4.dp),
    val large: RoundedCornerShape = RoundedCornerShape(0.dp)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShapeScheme) return false
        return small == other.small && medium == other.medium && large == other.large
    }

    override fun hashCode(): Int {
        var result = small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        return result
    }

    override fun toString(): String {
        return "Shapes(small=$small, medium=$medium, large=$large)"
    }
}
