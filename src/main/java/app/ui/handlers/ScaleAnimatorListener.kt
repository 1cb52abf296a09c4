/*
 * Scales a view back from 1.3 to 1.0 over 100 ms when the enlarging animation ends. The null
 * listener ends the chain.
 */
package app.ui.handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.cast.util.animateScale

class ScaleAnimatorListener(val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animateScale( 1.3f, 1.0f, 100L, null)
    }
}
