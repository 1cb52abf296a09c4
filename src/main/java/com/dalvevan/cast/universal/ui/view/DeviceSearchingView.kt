package com.dalvevan.cast.universal.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalvevan.cast.universal.databinding.ViewDeviceSearchingBinding
import kotlin.jvm.internal.Ref
import app.ui.dialog.DeviceSearchingLayoutListener

/**
 * The binding is inflated straight into this frame. The layout listener is given this view and two
 * sizes.
 */
open class DeviceSearchingView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs, 0) {

    val binding = ViewDeviceSearchingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        viewTreeObserver.addOnGlobalLayoutListener(
            DeviceSearchingLayoutListener(this, blueBgSize = Ref.IntRef(), redBgSize = Ref.IntRef())
        )
    }

    var fadeInAnimator: ObjectAnimator? = null
    var fadeOutAnimator: ObjectAnimator? = null
    var searching: Boolean = false
    private var fadingOut = false

    /** The same fade under the name the cloud screens call it by. */
    fun setLoading(loading: Boolean) = animateVisibility(loading)

    /**
     * Fades the view in or out.
     * @param visible True = fade in, False = fade out
     */
    fun animateVisibility(visible: Boolean) {
        // Skip if the view is already in the requested state
        if ((visibility == VISIBLE && visible && !fadingOut) || (visibility == INVISIBLE && !visible)) {
            return
        }
        fadingOut = !visible

        // The view stays visible in both directions so the fade can be seen. Alpha starts at the
        // opposite end, e.g. 0 to 1 for a fade-in.
        visibility = VISIBLE
        val targetAlpha = if (visible) 1f else 0f

        alpha = if (visible) 0f else 1f

        animate().apply {
            // Inside apply, `duration` is the animator's own value, so its current duration is
            // kept.
            setDuration(duration)
            alpha(targetAlpha)
            setListener(VisibilityAnimatorListener(visible, this@DeviceSearchingView))
            start()
        }
    }

    class VisibilityAnimatorListener(
        private val visible: Boolean,
        private val view: DeviceSearchingView
    ) : AnimatorListenerAdapter() {
        /**
         * Only a fade-out hides the view; a fade-in leaves it VISIBLE at alpha 1.
         */
        override fun onAnimationEnd(animation: Animator) {
            // Hide the view once the fade-out has finished
            if (!visible && view.fadingOut) {
                view.visibility = View.INVISIBLE
            }
        }
    }
}
