/*
 * Draws a white rounded rectangle that fills the view, with a corner radius of a quarter of its
 * width.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvevan.cast.universal.R

/** The white rounded square a CircleLoadingView draws behind its turning icon. */
class RoundedRectView(context: Context) : View(context) {
    /**
     * The paint and the rectangle are created once, so onDraw allocates nothing per frame.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.white) }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // For example, a 48 px wide view gets 12 px corners.
        val radius = width / 4f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
