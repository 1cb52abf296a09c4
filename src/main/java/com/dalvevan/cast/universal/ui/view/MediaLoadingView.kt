/*
 * Draws a circular progress ring: a full track circle, with a progress arc drawn over it that
 * starts at the top. The colours and stroke width come from the MediaLoadingView styleable, with
 * built-in defaults. Both paints share one stroke width, and setting progress triggers a redraw.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import common.DimenUtils
import strings.ResourceUtils

class MediaLoadingView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val trackPaint: Paint
    private val progressPaint: Paint
    private val strokeWidth: Float

    /**
     * Drawn as a clockwise sweep of 360 × progress degrees from the top, so 0.25 fills a quarter
     * and 1 closes the ring. The value is not clamped.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        // 解析自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaLoadingView)

        // Attributes are read by position 0, 1 and 2 in the styleable array, so those positions
        // must match the declared attribute order.
        val trackColor =
            typedArray.getColor(0, Color.parseColor("#19FFFFFF"))
        val progressColor = typedArray.getColor(
            1,
            Color.parseColor("#CCFFFFFF")
        )
        // default width: the app's dp_4.0 dimension if it exists, else 4dp converted directly
        val app = CastApp.getInstance()
        val identifier = app.resources.getIdentifier(
            ResourceUtils.concat(app.packageName, ":dimen/dp_4.0"),
            "dimen",
            null
        )
        strokeWidth = typedArray.getDimension(
            2,
            if (identifier == 0) DimenUtils.toPx(4.0f, 1) else app.resources.getDimension(identifier)
        )

        typedArray.recycle()

        // 初始化画笔
        trackPaint = Paint().apply {
            isAntiAlias = true
            color = trackColor
            style = Paint.Style.STROKE
            strokeWidth = this@MediaLoadingView.strokeWidth
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
            style = Paint.Style.STROKE
            strokeWidth = this@MediaLoadingView.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the path, so half its width is taken off the radius to keep it
        // inside the view. For example, a 100×80 view with stroke 8 gives 40 − 4 = 36.
        val size = minOf(width.toFloat(), height.toFloat()) / 2 - strokeWidth / 2
        val centerX = width / 2f
        val centerY = height / 2f

        // 绘制底色环
        canvas.drawCircle(centerX, centerY, size, trackPaint)

        // 绘制进度环
        canvas.drawArc(
            centerX - size, centerY - size, centerX + size, centerY + size,
            -90f, 360 * progress, false, progressPaint
        )
    }
}
