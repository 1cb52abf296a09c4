package app.ui.dialog

import android.animation.ValueAnimator
import com.dalvevan.cast.universal.ui.view.CircleLoadingView

/** Turns the loading icon of a CircleLoadingView to the animator's angle (0 to 360 degrees). */
class LoadingRotationListener(private val view: CircleLoadingView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.loadingIcon.rotation = animation.animatedValue as Float
    }
}
