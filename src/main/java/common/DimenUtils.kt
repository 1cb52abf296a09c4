package common

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts a size in a TypedValue unit (1 = dp) to pixels on this screen, e.g.
 * applyDimension(15, 1) gives 15dp in px.
 */
object DimenUtils {

    fun applyDimension(value: Number, unit: Int): Float =
        TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics)

    fun dpToPx(value: Number, unit: Int): Float = applyDimension(value, unit)

    fun toPx(value: Number, unit: Int): Float = applyDimension(value, unit)

    fun toPixels(value: Number, unit: Int): Float = applyDimension(value, unit)
}
