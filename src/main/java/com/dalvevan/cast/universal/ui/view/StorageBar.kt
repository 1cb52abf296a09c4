/*
 * Draws a two-part usage bar inside a rounded CardView. It paints a full-size background first,
 * then a secondary segment and a primary segment, both starting at the left edge. The primary
 * layer is painted last, over the secondary one, so the secondary share shows only as the stretch
 * after it.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.dalvevan.cast.universal.CastApp
import strings.ResourceUtils
import common.DimenUtils

class StorageBar(context: Context, attrs: AttributeSet?) : CardView(context, attrs, 0) {
    private val backgroundRect = RectF()
    private val backgroundPaint = Paint()

    private val primaryRect = RectF()
    private val primaryPaint = Paint()
    private val secondaryRect = RectF()
    private val secondaryPaint = Paint()

    init {
        // Zero elevation leaves the card without a shadow.
        this.cardElevation = 0f
        // Uses the app's "dp_6.0" dimen when it exists, otherwise converts 6 directly
        val appContext = CastApp.appContext()
        val radiusId = appContext.resources.getIdentifier(
            ResourceUtils.concat(appContext.packageName, ":dimen/dp_6.0"), "dimen", null
        )
        this.radius =
            if (radiusId == 0) DimenUtils.applyDimension(6.0f, 1) else appContext.resources.getDimension(radiusId)
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = Color.parseColor("#140A2463")
        backgroundPaint.style = Paint.Style.FILL

        primaryPaint.isAntiAlias = true
        primaryPaint.color = Color.parseColor("#5183FD")
        primaryPaint.style = Paint.Style.FILL

        secondaryPaint.isAntiAlias = true
        secondaryPaint.color = Color.parseColor("#FFAD3C")
        secondaryPaint.style = Paint.Style.FILL

    }

    /**
     * Both are fractions of the width. Setting them does not redraw the view, so a new value
     * appears only on the next draw.
     */
    var primaryRatio = 0.0
    var secondaryRatio = 0.0

    override fun onDraw(canvas: Canvas) {
        backgroundRect.left = 0.0f
        backgroundRect.top = 0.0f
        backgroundRect.right = this.width.toFloat()
        backgroundRect.bottom = this.height.toFloat()
        canvas.drawRect(backgroundRect, backgroundPaint)

        secondaryRect.left = 0f
        secondaryRect.top = 0f
        // The secondary rect ends at the combined share: width 200, primary 0.3 and secondary 0.2
        // give 100 here and 60 for the primary rect, so the secondary color shows from 60 to 100.
        secondaryRect.right = ((primaryRatio + secondaryRatio) * this.width).toFloat()
        secondaryRect.bottom = this.height.toFloat()
        canvas.drawRect(secondaryRect, secondaryPaint)

        primaryRect.left = 0f
        primaryRect.top = 0f
        primaryRect.right = (this.width * primaryRatio).toFloat()
        primaryRect.bottom = this.height.toFloat()
        canvas.drawRect(primaryRect, primaryPaint)
    }
}
