package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.media.cast.LazyAction
import com.dalvevan.cast.universal.ui.view.MiniPlayerView

/**
 * Ends the mini player's slide-out (CallbackActionRunnable kind 5): the view is hidden, put back
 * where it was, and the pending action then runs.
 */
class MiniPlayerHideListener(
    private val view: MiniPlayerView,
    private val action: LazyAction,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.translationY = 0f
        action.invoke()
    }
}
