/*
 * Draws a thin horizontal progress bar pinned to the bottom edge of the view and lets the user set
 * it by touch. Touch events turn an x position into a 0.0..1.0 fraction through updateProgress,
 * redraw, and report changes to the one registered listener. setProgress feeds in values from
 * outside, but it is ignored while a finger is down so outside updates do not fight the drag.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalvevan.cast.universal.R

class SeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private val barHeight: Int
    private val trackRect = Rect()
    private val progressRect = Rect()

    private val trackPaint = Paint()
    private val progressPaint = Paint()

    private var progress = 0.0

    var seekEnabled = true
    private var progressChangeCallback: OnProgressChangeListener? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.seekBar)
        // Falls back to 12 pixels when bar_height is not set in XML.
        barHeight = array.getDimensionPixelSize(
            R.styleable.seekBar_bar_height, 12
        )
        seekEnabled = array.getBoolean(R.styleable.seekBar_enable_seek, true)
        array.recycle()
        trackPaint.isAntiAlias = true
        trackPaint.color = Color.parseColor("#4DFFFFFF")
        trackPaint.style = Paint.Style.FILL

        progressPaint.isAntiAlias = true
        progressPaint.color = Color.parseColor("#5183FD")
        progressPaint.style = Paint.Style.FILL
    }


    /**
     * Converts an x position into a fraction of the width, for example 540 on a 1080 px view gives
     * 0.5. A drag past either end is kept within 0.0..1.0.
     */
    fun updateProgress(x: Double) {
        progress = x / width
        if (progress > 1) {
            progress = 1.0
        } else if (progress < 0) {
            progress = 0.0
        }
    }


    override fun onDraw(canvas: Canvas) {
        trackRect.left = 0
        // The track is barHeight tall and sits on the bottom edge, so any extra view height stays
        // empty above it.
        trackRect.top = height - barHeight
        trackRect.right = width
        trackRect.bottom = trackRect.top + barHeight
        canvas.drawRect(trackRect, trackPaint)

        progressRect.left = 0
        progressRect.top = height - barHeight
        // The fill width is the view width times progress, for example 0.25 on a 400 px view gives
        // a 100 px fill.
        progressRect.right = (width * progress).toInt()
        progressRect.bottom = trackRect.top + barHeight
        canvas.drawRect(progressRect, progressPaint)
    }

    private var dragging = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while seeking is off lets the touch reach other views instead of being
        // consumed.
        if (!seekEnabled) return false
        when (event.action) {
            // A press jumps the fill to the finger but does not notify the listener; the first
            // onProgressChanged comes with the first move.
            MotionEvent.ACTION_DOWN -> {
                updateProgress(event.x.toDouble())
                this.invalidate()
                dragging = true
                // Keeps the parent, such as a scrolling container, from intercepting the rest of
                // the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                updateProgress(event.x.toDouble())
                if (progressChangeCallback != null) {
                    progressChangeCallback!!.onProgressChanged(progress)
                }
                this.invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing dragging here lets setProgress accept outside values again;
                // onProgressStopped gets the final fraction.
                dragging = false
                if (progressChangeCallback != null) {
                    progressChangeCallback!!.onProgressStopped(progress)
                }
                this.invalidate()
                return true
            }
            else -> return true
        }
    }

    fun setProgress(progress: Double) {
        // Dropped while dragging so an outside update cannot pull the fill away from the finger;
        // the value is stored without clamping.
        if (dragging) return
        this.progress = progress
        this.invalidate()
    }

    fun setProgressChangeCallback(callback: OnProgressChangeListener) {
        progressChangeCallback = callback
    }

    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Double)
        fun onProgressStopped(progress: Double)
    }
}
