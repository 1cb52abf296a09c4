/*
 * Relays animator events by type: type 0 passes start and end to the wrapped target, and other
 * types ignore end and use the base adapter's start.
 */
package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * type selects the behaviour. 0 forwards to a wrapped listener.
 */
class AnimatorListener(@JvmField val target: Any?, @JvmField val type: Int) :
    AnimatorListenerAdapter(){

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // A null target casts to null, so the safe call skips forwarding; a target of
                // another type throws ClassCastException.
                target.let{
                    it as AnimatorListenerAdapter?
                }?.onAnimationEnd(animation)
            }
        }

    }
    override fun onAnimationStart(animation: Animator) {
        when(type) {
            0 -> target.let{it as AnimatorListenerAdapter?}?.onAnimationStart(animation)
            else -> super.onAnimationStart(animation)
        }
    }
}
