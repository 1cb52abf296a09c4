package layout

import android.view.View
import app.consent.performHapticClick
import app.ui.handlers.WebSourceSelectCallback
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog

/**
 * The browser's source button: lists the media links found on the page in a WebSourceDialog, where
 * one is picked to cast.
 */
class OperationResult(private val activity: WebBrowseActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        view.performHapticClick()
        val dialog = WebSourceDialog()
        dialog.mediaItems.addAll(activity.viewModel.copyWebsiteItems())
        dialog.listener = WebSourceSelectCallback(activity)
        activity.webSourceDialog = dialog
        dialog.show(activity.supportFragmentManager, dialog.dialogTag)
    }
}
