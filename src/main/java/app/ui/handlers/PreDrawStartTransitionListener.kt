/*
 * Resumes a postponed enter transition just before the next frame draws. It removes itself first
 * so it fires only once, and returning true lets that frame draw.
 */
package app.ui.handlers

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

class PreDrawStartTransitionListener(val view: ImageView, val activity: ImagePlayActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        activity.startPostponedEnterTransition()
        return true
    }
}
