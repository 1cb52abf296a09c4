/*
 * Pairs window bounds with display density; two instances are equal when both match, and the
 * secondary constructor builds the bounds from an Android Rect so callers can pass framework
 * rectangles directly.
 */
package app.window

import android.graphics.Rect
import app.geometry.Bounds

class WindowMetrics(
    val bounds: Bounds,
    val density: Float,
) {
    constructor(density: Float, rect: Rect) : this(
        bounds = Bounds(rect),
        density = density,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowMetrics) return false
        if (bounds != other.bounds) return false
        if (density != other.density) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$bounds, density=$density)"
    }
}
