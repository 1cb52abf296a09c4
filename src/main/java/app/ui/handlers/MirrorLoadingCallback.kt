/*
 * On true, shows a mirror loading dialog on the direct mirror screen and then starts direct
 * mirroring; on false it does nothing.
 */
package app.ui.handlers

import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import app.cast.viewmodel.DirectMirrorViewModel
import com.dalvevan.cast.universal.ui.view.MirrorLoadingDialog

class MirrorLoadingCallback(private val activity: DirectMirrorActivity) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        if (enabled) {
            val dialog = MirrorLoadingDialog()
            // The dialog is stored on the activity before startDirectMirror runs, so it is already
            // reachable from the activity while mirroring starts.
            activity.loadingDialog = dialog
            dialog.showIn(activity.supportFragmentManager)
            DirectMirrorViewModel.startDirectMirror(activity)
        }
    }
}
