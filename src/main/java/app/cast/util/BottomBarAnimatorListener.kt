/*
 * Relays the start and end of an animation to a listener passed in, and is attached to the scale
 * animation in this package.
 */
package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Type 0 forwards start and end to a wrapped listener, which may be null.
 */
class BottomBarAnimatorListener(@JvmField val target: Any?, @JvmField val type: Int) :
    AnimatorListenerAdapter() {

    private fun onAnimationIgnored(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            // A type other than 0 has no branch here, so the event is dropped and the adapter's
            // own empty handler is not called.
            0 -> target?.let{ it as AnimatorListenerAdapter? }?.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> target?.let{ it as AnimatorListenerAdapter? }?.onAnimationStart(animation)
        }
    }

}
