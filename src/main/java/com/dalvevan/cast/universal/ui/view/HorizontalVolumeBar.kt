/*
 * Draws a horizontal volume slider as a rounded track with a filled part whose width is the volume
 * fraction of the view width, and turns touches into that fraction. Down and move events both
 * update the volume and redraw. Each move step calls onVolumeDrag, and only lifting or cancelling
 * reports the final value through onVolumeSet. While a finger is down, isTracking makes setVolume
 * ignore values pushed from outside, so the bar does not jump under the finger. The listener is
 * optional and is attached through setVolumeChangeCallback.
 */
package com.dalvevan.cast.universal.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalvevan.cast.universal.R

class HorizontalVolumeBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; setVolume returns early while
     * it is true.
     */
    private var isTracking: Boolean = false
    private val barHeight: Int // 背景条的高度
    /**
     * Fraction of the width to fill. Touch input keeps it within 0.0..1.0, but setVolume stores
     * whatever it is given.
     */
    private var volume: Double // 当前音量百分比

    // 绘制背景和进度的矩形
    private val trackRect: RectF = RectF()
    private val progressRect: RectF = RectF()

    private val trackPaint: Paint = Paint()
    private val progressPaint: Paint = Paint()

    // 音量变化回调
    private var volumeCallback: VolumeChangeListener? = null

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalVolumeBar)
        // Reads index 0 of the HorizontalVolumeBar styleable as a pixel size and falls back to 18
        // when the attribute is absent.
        barHeight = styledAttributes.getDimensionPixelSize(0, 18) // 默认高度18px
        volume = 0.5 // 默认音量50%

        // 初始化背景和进度颜色
        trackPaint.isAntiAlias = true
        trackPaint.color = Color.parseColor("#4DFFFFFF")
        trackPaint.style = Paint.Style.FILL

        progressPaint.isAntiAlias = true
        progressPaint.color = Color.parseColor("#5183FD")
        progressPaint.style = Paint.Style.FILL

        styledAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制背景条，位置在中心，高度为 barHeight
        trackRect.left = 0f
        // Centers the track vertically. With height 60 and barHeight 18, the top is 21 and the
        // bottom is 39.
        trackRect.top = (height - barHeight) / 2f
        trackRect.right = width.toFloat()
        trackRect.bottom = trackRect.top + barHeight

        // 绘制圆角背景
        canvas.drawRoundRect(trackRect, 10f, 10f, trackPaint)

        // 绘制进度条，位置与背景条对齐，从左侧开始
        progressRect.left = 0f
        progressRect.top = (height - barHeight) / 2f
        // Width 400 and volume 0.25 give a right edge at 100. Volume 0 gives an empty rectangle
        // with left equal to right.
        progressRect.right = (width * volume).toFloat()
        progressRect.bottom = trackRect.top + barHeight

        // 绘制圆角进度条
        canvas.drawRoundRect(progressRect, 10f, 10f, progressPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 更新音量
                volume = event.x / width.toDouble()
                if (volume < 0) {
                    volume = 0.0
                } else if (volume > 1) {
                    volume = 1.0
                }
                isTracking = true
                parent.requestDisallowInterceptTouchEvent(true) // 防止父容器抢夺事件
                invalidate() // 重绘
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTracking = false
                // Reports the value last set by DOWN or MOVE, so a tap with no movement still
                // reports the tapped position here.
                volumeCallback?.onVolumeSet(volume) // 拖动结束，回调设置音量
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // 更新音量
                volume = event.x / width.toDouble()
                if (volume < 0) {
                    volume = 0.0
                } else if (volume > 1) {
                    volume = 1.0
                }
                volumeCallback?.onVolumeDrag() // 拖动中
                invalidate() // 重绘
                return true
            }
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true
    }

    // 设置当前音量
    fun setVolume(vol: Double) {
        // Does nothing during a drag, so outside updates cannot overwrite the dragged value. The
        // value is not clamped here.
        if (isTracking) {
            return
        }
        this.volume = vol
        invalidate()
    }

    // 设置音量变化回调
    fun setVolumeChangeCallback(callback: VolumeChangeListener) {
        this.volumeCallback = callback
    }

    // 音量变化监听器
    interface VolumeChangeListener {
        /**
         * Called on every ACTION_MOVE and carries no value; the position is delivered only through
         * onVolumeSet.
         */
        fun onVolumeDrag()
        fun onVolumeSet(volume: Double)
    }
}
