package com.dalvevan.cast.universal.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.dialog.LoadingRotationListener
import app.ui.dialog.LoadingRotationListener as LoadingRotationUpdater
import app.ui.dialog.RoundedRectView

/**
 * Full-screen circular rotating loading view.
 *
 * Displays a ring with a loading icon driven by a rotation animator and
 * consumes all touch events.
 */
class CircleLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs, 0) {

    private val tag = "CircleLoadingView"

    /**
     * Inner container with fixed size for circle rendering.
     */
    private val container = FrameLayout(context)

    /**
     * Loading icon shown inside the container.
     */
    val loadingIcon = ImageView(context).apply {
        setImageResource(com.dalvevan.cast.universal.R.drawable.ic_loading_rot)
        scaleType = ImageView.ScaleType.CENTER
    }

    init {
        // Fills the whole view so it covers the screen behind the loader.
        setBackgroundColor(ContextCompat.getColor(context, com.dalvevan.cast.universal.R.color.overlayBackground))
        // Assemble the loading container hierarchy.
        addView(container, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })

        // A 56x ring with a 36x icon centred on top of it.
        container.addView(RoundedRectView(context), LayoutParams(
            resources.getDimensionPixelSize(com.dalvevan.cast.universal.R.dimen.width_56x),
            resources.getDimensionPixelSize(com.dalvevan.cast.universal.R.dimen.width_56x)
        ))

        container.addView(loadingIcon, LayoutParams(
            resources.getDimensionPixelSize(com.dalvevan.cast.universal.R.dimen.width_36x),
            resources.getDimensionPixelSize(com.dalvevan.cast.universal.R.dimen.width_36x)
        ).apply {
            gravity = Gravity.CENTER
        })
    }

    /** The delayed onFinish of the last show, cancelled by a hide. */
    private var pendingFinish: Runnable? = null

    /**
     * Shows or hides the loading view with a callback.
     *
     * When [v] is true, the view animates and shows the loading UI, then invokes
     * [onFinish] after [displayDurationMs] milliseconds. When [v] is false, the
     * animation stops and [onFinish] is invoked immediately.
     *
     * @param v Whether the loading view is visible.
     * @param displayDurationMs Duration to keep the loading view shown.
     * @param onFinish Callback invoked when loading finishes.
     */
    fun setLoadingVisible(v: Boolean, displayDurationMs: Long, onFinish: () -> Unit) {
        if (v) {
            // Becoming visible already starts the animation in onVisibilityChanged. startAnimation
            // stops that one first, so only one animator ever runs.
            setVisibility(VISIBLE)
            startAnimation()

            // Hiding before displayDurationMs elapses cancels the delayed callback.
            pendingFinish = Runnable {
                onFinish()
            }.also { postDelayed(it, displayDurationMs) }
        } else {
            // When hiding, onFinish runs synchronously, before the view becomes GONE.
            removeCallbacks(pendingFinish)
            stopAnimation()
            onFinish()
            setVisibility(GONE)
        }
    }

    /**
     * Sets the loading animation duration in milliseconds.
     */
    fun setAnimationDuration(animationDuration: Long) {
        // Only the restart below uses this value. startAnimation always uses 1000 ms, so a later
        // start drops it.
        this.animationDuration = animationDuration

        // Restart the animation with the new duration when active.
        if (animator?.isRunning == true) {
            stopAnimation()
            animator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = this@CircleLoadingView.animationDuration
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener(LoadingRotationUpdater(this@CircleLoadingView))
                start()
            }
        }
    }

    /**
     * Total animation duration in milliseconds.
     */
    private var animationDuration: Long = 1000L

    /**
     * Starts the loading animation with a duration of one second.
     */
    fun startAnimation() {
        // Stops any running animator so repeated calls never stack animators.
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(LoadingRotationListener(this@CircleLoadingView))
            start()
        }
    }

    /**
     * Stops the loading animation.
     */
    fun stopAnimation() {
        // The animator is only cancelled while running, but the reference is cleared either way.
        animator?.takeIf { it.isRunning }?.cancel()
        animator = null
    }

    /**
     * Rotation animator for the loading effect.
     */
    private var animator: ValueAnimator? = null

    /**
     * Clean up animations when detached from the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * Intercepts all touch events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Children never receive touches.
        return true
    }


    /**
     * Consuming every event keeps touches from reaching views below the overlay.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consume all touch events.
        return true
    }

    /**
     * Respond to visibility changes to synchronize the animation state.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This is also called when an ancestor's visibility changes, so the animation follows the
        // effective visibility.
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }
}
