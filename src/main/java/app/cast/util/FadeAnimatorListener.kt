/*
 * Hides a view with GONE when its fade-out ends; a fade-in leaves the visibility unchanged, and
 * start does nothing.
 */
package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeAnimatorListener constructor(@JvmField val view: View, @JvmField val fadeIn: Boolean) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!fadeIn) view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
