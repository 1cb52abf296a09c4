/*
 * Runs one of two actions chosen by kind. Kind 3 pushes the Google Drive root folder onto the
 * activity's view model and then loads the drive files. Any other kind returns a PurchaseViewModel
 * from the subscribe activity.
 */
package app.cast.ui

import app.drive.CloudSource
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.PurchaseViewModel

class ActionCallback(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            3 -> {
                val activity = target as GoogleDriveActivity
                // The root folder is pushed before loading, so the load starts from the Google
                // Drive root.
                activity.viewModel.pushRootFolder(CloudSource.GoogleDrive)
                activity.loadDriveFiles()
                Unit
            }
            else -> {
                // The paywall's view model, from the activity's own store.
                ViewModelProvider(target as SubscribeActivity)[PurchaseViewModel::class.java]
            }
        }
    }
}
