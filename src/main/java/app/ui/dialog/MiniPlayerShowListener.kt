package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dalvevan.cast.universal.ui.view.MiniPlayerView

/**
 * Starts the mini player's slide-in (OwnerRunnable's default kind): the view shows as it begins
 * to move up into place.
 */
class MiniPlayerShowListener(private val view: MiniPlayerView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
