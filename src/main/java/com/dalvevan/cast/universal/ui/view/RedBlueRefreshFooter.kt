/*
 * Supplies a footer view for SmartRefreshLayout's load-more area. The constructor inflates the
 * ViewLoadHeaderBinding layout into this ConstraintLayout and sets its top and bottom padding. The
 * layout then drives the footer through the RefreshFooter interface. Only the methods that return
 * values affect it, so the footer's look stays the same while dragging and loading.
 */
package com.dalvevan.cast.universal.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.databinding.ViewLoadHeaderBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import strings.ResourceUtils
import common.DimenUtils

class RedBlueRefreshFooter(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), RefreshFooter {

    init {
        // Passing this with attach set to true makes the inflated layout a child of the footer, so
        // getView can return the footer itself.
        ViewLoadHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        // Uses the app's "dp_15" dimen when it exists, otherwise converts 15 directly
        val topContext = CastApp.appContext()
        // getIdentifier gets the full name with a null default package and returns 0 when no such
        // dimen exists, which selects the fallback below; the lookup uses the application context,
        // not the view's.
        val topId = topContext.resources.getIdentifier(
            ResourceUtils.concat(topContext.packageName, ":dimen/dp_15"), "dimen", null
        )
        val topPadding =
            (if (topId == 0) DimenUtils.applyDimension(15f, 1) else topContext.resources.getDimension(topId)).toInt()
        val bottomContext = CastApp.appContext()
        val bottomId = bottomContext.resources.getIdentifier(
            ResourceUtils.concat(bottomContext.packageName, ":dimen/dp_15"), "dimen", null
        )
        // The bottom padding is resolved exactly as the top one, so both always match; toInt drops
        // any fraction.
        val bottomPadding =
            (if (bottomId == 0) DimenUtils.applyDimension(15f, 1) else bottomContext.resources.getDimension(bottomId)).toInt()
        this.setPadding(this.paddingLeft, topPadding, this.paddingRight, bottomPadding)
    }
    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // In SmartRefreshLayout this is the delay in milliseconds that the layout waits after
        // loading ends before closing the footer; it is the same for success and failure.
        return 500
    }

    @SuppressLint("RestrictedApi")
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Returns true whatever the flag is, though nothing in the view changes.
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move along with the content as it is pulled up.
        return SpinnerStyle.Translate
    }

    /** The layout runs the opening animation itself. */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun getView(): View {
        return this
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }
}
