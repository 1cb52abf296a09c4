/*
 * Runs a UI action chosen by kind. Kind 2 shows or hides the screen-mirror native ad container.
 * Any other kind posts a ViewTaskRunnable, with kind 6, to the UI thread of the guide fragment's
 * host activity.
 */
package app.cast.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.dalvevan.cast.universal.databinding.ActivityScreenMirrorBinding
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import app.dispatch.ViewTaskRunnable as UiTask

class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        2 -> {
            val activity = target as ScreenMirrorActivity
            val clNativeAd: View = (activity.binding as ActivityScreenMirrorBinding).clNativeAd
            // GONE rather than INVISIBLE removes the container from layout when no ad should show.
            clNativeAd.visibility = if (activity.shouldShowNativeAd()) View.VISIBLE else View.GONE
            Unit
        }
        else -> {
            val fragment: Fragment = target as GuidePage4Fragment
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            fragment.requireActivity().runOnUiThread(UiTask(fragment, 6))
            Unit
        }
    }
}
