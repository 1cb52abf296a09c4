package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog

/**
 * Keeps the score dialog's hand bouncing: when one move ends, the next goes the other way, for as
 * long as the dialog is shown.
 */
class ScoreIconAnimListener(
    private val dialog: CustomScoreDialog,
    private val view: ImageView,
    private val directionTop: Boolean,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (dialog.isAdded) {
            dialog.bounceView(view, !directionTop)
        }
    }
}
