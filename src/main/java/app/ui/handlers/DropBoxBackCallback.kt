/*
 * In the Dropbox browser, a back press moves up one folder when the controller's folder stack
 * holds more than one entry. It then reposts the parent's cached files and drops one breadcrumb.
 * At the root it disables itself and re-dispatches, so the activity handles back normally.
 */
package app.ui.handlers

import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import app.drive.DriveData
import app.drive.DropboxController
import app.drive.FetchResult
import androidx.activity.OnBackPressedCallback

class DropBoxBackCallback(
    private val activity: DropBoxActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val viewModel = activity.viewModel
        val stack = DropboxController.folderStack

        var last: DriveData? = null
        // The root entry is never popped, because with size 1 last stays null. For example, the
        // stack [root, A] pops A and reposts root's files.
        if (stack.size > 1) {
            try {
                stack.pop()
                last = stack.peek()
            } catch (ignore: Exception) {
            }
        }

        if (last != null) {
            viewModel.breadcrumbs.pop()
            viewModel.folderList.postValue(
                FetchResult(
                    FetchResult.FetchStatus.SELECT_FOLDER,
                    last.files
                )
            )
        }

        if (null == last) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
