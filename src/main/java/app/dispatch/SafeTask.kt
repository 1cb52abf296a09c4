package app.dispatch

import androidx.fragment.app.FragmentActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.AirPlayDevelopDialog
import firetv.remote.HttpsRemoteController

/** Runs one of several deferred actions on a single target, selected by [kind]. */
class SafeTask(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            6 -> {
                (target as VideoAudioPlayActivity).isControlVisible = true
            }
            7 -> {
                val dialog = AirPlayDevelopDialog()
                val fragmentManager = (target as FragmentActivity).supportFragmentManager
                val tag = dialog.dialogTag
                // add the dialog only if it is not already showing
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
                }
                Unit
            }
            else -> {
                (target as () -> Unit)()
                // Incremented only after the action returns; if the action throws, the count is
                // unchanged.
                HttpsRemoteController.retryCount += 1
            }
        }
    }

}
