package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.google.android.material.bottomappbar.BottomAppBar

/**
 * Type 0 forwards start and end to a wrapped listener, which may be null. Any other type clears
 * the bar's P when the animation ends.
 */
class BottomBarAnimatorListener(@JvmField val target: Any?, @JvmField val type: Int) :
    AnimatorListenerAdapter() {

    private fun onAnimationIgnored(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> target?.let{ it as AnimatorListenerAdapter? }?.onAnimationEnd(animation)
            else -> {
                target as BottomAppBar
                target.P = null
            }
        }
    }

    /**
     * Only type 0 reacts to the animation start.
     */
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> target?.let{ it as AnimatorListenerAdapter? }?.onAnimationStart(animation)
        }
    }

}
