/*
 * Draws a flat bar from the left edge across a fraction of the view width. setProgress stores the
 * fraction and requests a redraw, and each draw reads the current width and height.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvevan.cast.universal.R

class LoadingProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private var progress: Double = 0.0 // 当前进度

    // 绘制进度的矩形
    private val progressRect: Rect = Rect()


    private val paint: Paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, R.color.progress_color)
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {

        progressRect.left = 0
        progressRect.top = 0
        // Width 300 and progress 0.4 give a right edge at 120. toInt truncates, so 0.333 gives 99
        // rather than 99.9. Progress 0 draws nothing.
        progressRect.right = (width * progress).toInt()
        progressRect.bottom = height
        canvas.drawRect(progressRect, paint)
    }

    // 设置进度
    fun setProgress(pg: Double) {
        this.progress = pg
        invalidate()
    }

    /** The guide's countdown passes its progress as a Float. */
    fun setProgress(pg: Float) = setProgress(pg.toDouble())


}
