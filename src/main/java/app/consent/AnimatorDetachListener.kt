/*
 * Cancels the ObjectAnimator stored under the dv_like_animator view tag once the view leaves its
 * window, clears that tag and unregisters itself.
 */
package app.consent

import android.animation.ObjectAnimator
import android.view.View
import com.dalvevan.cast.universal.R

class AnimatorDetachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        (v.getTag(R.id.dv_like_animator) as? ObjectAnimator)?.cancel()
        v.setTag(R.id.dv_like_animator, null)
    }
}
