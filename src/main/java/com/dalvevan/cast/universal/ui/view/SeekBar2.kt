/*
 * Draws a progress bar that lies horizontally or vertically, with a chosen edge alignment,
 * optional rounded ends and a thumb circle shown only while the bar is pressed. All styling comes
 * from XML attributes read once in init. progress is a 0..1 float that onDraw maps onto the track.
 * onTouchEvent turns drags into progress, clamps it, redraws and reports to the single listener.
 * setProgress is ignored while userDragging is true so outside updates cannot fight the finger.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalvevan.cast.universal.R
import kotlin.math.sqrt

class SeekBar2(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setProgress checks it.
     */
    private var userDragging = false
    private val trackRect: RectF = RectF()
    private val progressRect: RectF = RectF()

    private val trackPaint: Paint = Paint()
    private val progressPaint: Paint = Paint()

    private var enableSeek: Boolean
    private var rounded: Boolean
    private val barThickness: Int
    private val thumbSize: Int
    private val orientation: Int
    private val alignment: Int

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBar2)
        barThickness = array.getDimensionPixelSize(
            R.styleable.SeekBar2_sb2_bar_thickness, 12
        )
        // Thumb diameter, defaulting to 36 pixels; onDraw uses half of it as the circle radius.
        thumbSize = array.getDimensionPixelSize(
            R.styleable.SeekBar2_sb2_thumb_size, 36
        )
        enableSeek = array.getBoolean(R.styleable.SeekBar2_sb2_enable_seek, true)
        // Compared with Configuration.ORIENTATION_PORTRAIT, which is 1, so the default gives the
        // horizontal bar and any other value gives the vertical one.
        orientation = array.getInt(R.styleable.SeekBar2_sb2_orientation, 1)
        rounded = array.getBoolean(R.styleable.SeekBar2_sb2_rounded, false)
        // The default 4 matches none of the alignment cases in onDraw, so by default the bar is
        // centered across its thickness.
        alignment = array.getInt(R.styleable.SeekBar2_sb2_alignment, 4)
        val trackColor = array.getColor(
            R.styleable.SeekBar2_sb2_track_color,
            Color.parseColor("#ffffff")
        )
        val progressColor = array.getColor(
            R.styleable.SeekBar2_sb2_progress_color, Color.parseColor("#F73563")
        )
        array.recycle()

        trackPaint.isAntiAlias = true
        trackPaint.color = trackColor
        trackPaint.style = Paint.Style.FILL

        progressPaint.isAntiAlias = true
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
    }

    fun getEnableSeek(): Boolean {
        return enableSeek
    }

    fun setEnableSeek(enableSeek: Boolean) {
        this.enableSeek = enableSeek
    }

    private var progress = 0f

    private var progressChangeCallback: OnThumbProgressListener? = null
    fun getProgress(): Float {
        return progress
    }

    override fun onDraw(canvas: Canvas) {
        val rounded = rounded
        val alignment = alignment
        // On the horizontal path the track spans the full width and ignores padding, unlike the
        // vertical path below.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Horizontal bar; alignment 1 = top, 3 = bottom, anything else = centered
            trackRect.left = 0f
            trackRect.right = width.toFloat()
            when (alignment) {
                1 -> {
                    trackRect.top = 0f
                    trackRect.bottom = barThickness.toFloat()
                }

                3 -> {
                    trackRect.top = (height - barThickness).toFloat()
                    trackRect.bottom = height.toFloat()
                }

                else -> {
                    // Centering example: a height of 40 and a thickness of 12 put the track from
                    // 14 to 26.
                    trackRect.top = (height - barThickness) / 2.0f
                    trackRect.bottom = trackRect.top + barThickness
                }

            }

            if (rounded) {
                canvas.drawRoundRect(
                    trackRect,
                    barThickness.toFloat(),
                    barThickness.toFloat(),
                    trackPaint
                )
            } else {
                canvas.drawRect(trackRect, trackPaint)
            }

            progressRect.left = 0f
            // The fill is measured against the track width, which here equals the view width, so
            // progress 0.3 on 500 px ends at 150.
            progressRect.right = trackRect.width() * progress

            when (alignment) {
                1 -> {
                    progressRect.top = 0f
                    progressRect.bottom = barThickness.toFloat()
                }

                3 -> {
                    progressRect.top = (height - barThickness).toFloat()
                    progressRect.bottom = height.toFloat()
                }

                else -> {
                    progressRect.top = (height - barThickness) / 2.0f
                    progressRect.bottom = trackRect.top + barThickness
                }

            }
            if (rounded) {
                canvas.drawRoundRect(
                    progressRect,
                    barThickness.toFloat(),
                    barThickness.toFloat(),
                    progressPaint
                )
            } else {
                canvas.drawRect(progressRect, progressPaint)
            }

            // The thumb sits on the right end of the fill and is drawn only while the finger is
            // down.
            if (thumbPressed) {
                var centerY = 0f

                when (alignment) {
                    1 -> centerY = barThickness / 2.0f
                    3 -> centerY = height - barThickness / 2.0f
                    else -> centerY = height / 2.0f

                }
                canvas.drawCircle(
                    progressRect.right, centerY, thumbSize.toFloat() / 2, progressPaint
                )
            }
        } else {
            // Vertical bar; alignment 0 = left, 2 = right, anything else = centered
            trackRect.top = paddingTop.toFloat()
            trackRect.bottom = height - paddingBottom.toFloat()

            when (alignment) {
                0 -> {
                    trackRect.left = 0f
                    trackRect.right = barThickness.toFloat()
                }

                2 -> {
                    trackRect.left = (width - barThickness).toFloat()
                    trackRect.right = width.toFloat()
                }

                else -> {
                    trackRect.left = (width - barThickness) / 2.0f
                    trackRect.right = trackRect.left + barThickness
                }

            }
            if (rounded) {
                canvas.drawRoundRect(
                    trackRect,
                    barThickness.toFloat(),
                    barThickness.toFloat(),
                    trackPaint
                )
            } else {
                canvas.drawRect(trackRect, trackPaint)
            }

            progressRect.left = trackRect.left
            // The fill grows upward from the bottom padding: height 200, padding 10 on each side
            // and progress 0.5 give top = 190 - 180 * 0.5 = 100.
            progressRect.top =
                (height - paddingBottom - (height - paddingTop - paddingBottom) * progress)
            progressRect.right = trackRect.left + barThickness
            progressRect.bottom = height.toFloat() - paddingBottom
            if (rounded) {
                canvas.drawRoundRect(
                    progressRect,
                    barThickness.toFloat(),
                    barThickness.toFloat(),
                    progressPaint
                )
            } else {
                canvas.drawRect(progressRect, progressPaint)
            }

            if (thumbPressed) {
                var centerX = 0f
                when (alignment) {
                    0 -> centerX = barThickness / 2.0f
                    2 -> centerX = width - barThickness / 2.0f
                    else -> centerX = width / 2.0f

                }

                // The thumb centers on the top edge of the fill, so it rises as progress grows.
                canvas.drawCircle(
                    centerX,
                    progressRect.top,
                    thumbSize.toFloat() / 2,
                    progressPaint
                )
            }
        }
    }

    private var thumbPressed = false
    private var touchingThumb = false
    private var startProgress = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Runs before the enableSeek check, so the parent is kept from intercepting even when
        // seeking is off and the method returns false.
        this.parent.requestDisallowInterceptTouchEvent(true)
        if (!enableSeek) return false
        val action = event.action
        val rect = progressRect

        val orientation = this.orientation
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                thumbPressed = true
                userDragging = true
                lastTouchX = event.x
                lastTouchY = event.y
                // A press counts as on the thumb only on a horizontal bar and only within 30 px of
                // the fill's right end at its vertical center; on the vertical bar it is always
                // false.
                touchingThumb =
                    (orientation == Configuration.ORIENTATION_PORTRAIT && sqrt(((lastTouchX - rect.right) * (lastTouchX - rect.right) + (lastTouchY - (rect.top + rect.height() / 2)) * (lastTouchY - (rect.top + rect.height() / 2))).toDouble()).toFloat() < 30)

                // Vertical drags are measured from this value and from the press point, not from
                // one move to the next.
                startProgress = progress
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = event.x - lastTouchX
                val diffY = event.y - lastTouchY
                // On the vertical bar an upward drag gives a negative diffY and raises progress,
                // for example startProgress 0.2, height 500 and a drag 100 px up give 0.4.
                progress =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        lastTouchX = event.x
                        lastTouchY = event.y
                        // Here the last touch point is updated on every move, so diffX is the step
                        // since the previous event. A press on the thumb makes the fill follow the
                        // finger; a press elsewhere moves the fill by half of each step, for
                        // example width 1000, a 400 px fill and a 20 px move give (10 + 400) /
                        // 1000 = 0.41.
                        if (touchingThumb) event.x / width else ((diffX / 2) + rect.width()) / width
                    } else startProgress - diffY / height

                // Clamped to 0..1 before it is reported or drawn.
                progress = if (progress > 1) 1f else if (progress < 0) 0f else progress
                if (progressChangeCallback != null) {
                    progressChangeCallback!!.onProgressChanged(progress)
                }
                this.invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                thumbPressed = false
                userDragging = false
                touchingThumb = false
                if (progressChangeCallback != null) {
                    progressChangeCallback!!.onProgressStopped(progress)
                }
            }
        }
        // Press and release reach this point, so the thumb appears on down and disappears on up,
        // and both events are consumed.
        this.invalidate()
        return true
    }

    fun setProgress(progress: Float) {
        // Ignored during a drag; otherwise the value is stored as given, without clamping.
        if (userDragging) return
        this.progress = progress
        this.invalidate()
    }

    fun setProgressChangeCallback(callback: OnThumbProgressListener) {
        progressChangeCallback = callback
    }

    interface OnThumbProgressListener {
        fun onProgressChanged(progress: Float)
        fun onProgressStopped(progress: Float)
    }
}
