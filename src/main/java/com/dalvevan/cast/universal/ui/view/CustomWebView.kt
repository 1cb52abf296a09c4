/*
 * WebView that takes part in vertical nested scrolling and forces https in loadUrl. Every
 * NestedScrollingChild method delegates to one NestedScrollingChildHelper, using touch type 0
 * wherever a type is taken. onTouchEvent drives the helper: a down starts a vertical nested
 * scroll, and up, cancel or a second pointer stops it. Each move first offers the drag to the
 * parent, then scrolls this view, then reports what is left over. nestedOffsetY sums how far the
 * parent has shifted this view during one gesture, so events are moved back by that amount.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

class CustomWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs), NestedScrollingChild {
    private var lastTouchY = 0
    private var nestedOffsetY = 0
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private val scrollHelper = NestedScrollingChildHelper(this)

    init {
        // 基本设置
        settings.apply {
            javaScriptEnabled = true       // 启用 JavaScript
            setSupportZoom(true)            // 支持缩放
            useWideViewPort = true          // 支持视口宽度
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true

            allowContentAccess = true
            domStorageEnabled = true
            allowFileAccessFromFileURLs = false
            allowFileAccess = true
            allowUniversalAccessFromFileURLs = false

            mediaPlaybackRequiresUserGesture = true  // 播放媒体需要用户手势

            setJavaScriptCanOpenWindowsAutomatically(true)  // 允许 js 打开新窗口
            cacheMode = WebSettings.LOAD_DEFAULT            // 默认加载缓存
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW  // 允许加载 HTTP 内容
        }

        // 开启嵌套滚动支持
        this@CustomWebView.isNestedScrollingEnabled = true
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return scrollHelper.isNestedScrollingEnabled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        scrollHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return scrollHelper.startNestedScroll(axes, 0)
    }

    override fun stopNestedScroll() {
        scrollHelper.stopNestedScroll(0)
    }

    override fun hasNestedScrollingParent(): Boolean = scrollHelper.hasNestedScrollingParent(0)

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ) = scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0)

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?
    ) = scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) =
        scrollHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean) =
        scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    /**
     * 重写 loadUrl()，强制使用 HTTPS。
     */
    override fun loadUrl(url: String) {
        val newUrl = when {
            url.startsWith("https://") || url == "about:blank" -> url
            url.startsWith("http://") -> url.replaceFirst("http://", "https://")
            else -> "https://$url"
        }
        super.loadUrl(newUrl)
    }

    /**
     * 处理触摸事件，支持 WebView 内部的滚动和嵌套滚动。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Moves reach WebView through this clone, which is shifted separately. Every return path
        // recycles it, while the original event is offset in place.
        val eventClone = MotionEvent.obtain(event)  // 克隆事件
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0  // 重置嵌套偏移量
        }
        val eventY = event.y.toInt()
        event.offsetLocation(0f, nestedOffsetY.toFloat())  // 调整事件的偏移量
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = eventY
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)  // 开始垂直嵌套滚动
                eventClone.recycle()
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll()  // 停止滚动
                eventClone.recycle()
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // 计算 Y 轴滚动的偏移量
                var deltaY = lastTouchY - eventY
                // 第一次滚动：父视图预先处理滚动
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1]  // 父视图可能会消耗部分滚动
                    eventClone.offsetLocation(0f, scrollConsumed[1].toFloat())
                    nestedOffsetY += scrollConsumed[1]
                }
                // 记录当前的滚动位置
                val oldY = scrollY
                // 更新滚动位置并确保不会滚动到负数
                val scrolledDeltaY = oldY + deltaY
                // The view has moved under the finger by the window shift, so the next delta is
                // measured from the shifted point.
                lastTouchY = eventY - scrollConsumed[1]  // 更新触摸点位置
                // Scroll cannot go below 0, and whatever this view cannot take goes to the parent.
                // With scrollY 10 and deltaY -30, newScrollY is 0, this view takes -10, and -20 is
                // reported as unconsumed.
                val newScrollY = maxOf(0, scrolledDeltaY)

                // 计算最终的滚动偏移量
                deltaY -= (newScrollY - oldY)
                // 第二次滚动：处理未消耗的滚动部分
                if (dispatchNestedScroll(0, newScrollY - oldY, 0, deltaY, scrollConsumed)) {
                    // After the post-scroll, the parent's window shift adjusts the touch
                    // reference, the clone and nestedOffsetY, just as in the pre-scroll step.
                    lastTouchY -= scrollConsumed[1]
                    eventClone.offsetLocation(0f, scrollConsumed[1].toFloat())
                    nestedOffsetY += scrollConsumed[1]
                }
            }
            else -> {
                // Other actions, such as a non-last pointer going up, reach neither WebView nor
                // the parent.
                eventClone.recycle()
                return false
            }
        }
        // If the nested calls left any consumed distance or window shift in the arrays, WebView
        // does not see this move. Otherwise it gets the shifted clone.
        return if (scrollOffset[1] != 0 || scrollConsumed[1] != 0) {
            eventClone.recycle()
            false  // 在有数据滚动时，避免事件继续传递
        } else {
            super.onTouchEvent(eventClone).also { eventClone.recycle() }  // 回收事件对象
        }
    }
}
