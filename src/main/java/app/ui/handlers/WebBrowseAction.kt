/*
 * Runs a deferred action chosen by kind. Kind 0 posts LifecycleTask kind 6 to WebBrowseActivity's
 * mini player, fades out the tap-to-cast view, clears pendingLoad and dismisses the
 * WebSourceDialog passed as payload. Other kinds pass the two strings to
 * HttpsRemoteController.runOnWorker.
 */
package app.ui.handlers

import app.cast.util.animateFade
import app.dispatch.LifecycleTask
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog
import firetv.remote.HttpsRemoteController

class WebBrowseAction(val kind: Int, val target: Any, val payload: Any) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = target as WebBrowseActivity
                activity.binding.miniPlayer.postAction(LifecycleTask(activity, 6))
                activity.binding.tapToCast.animateFade(false)
                activity.pendingLoad = false
                (payload as WebSourceDialog).dismiss()
            }
            else -> HttpsRemoteController.runOnWorker(target as String, payload as String)
        }
    }

}
