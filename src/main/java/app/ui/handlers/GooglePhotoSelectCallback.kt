package app.ui.handlers

import app.callback.PlayCompletionCallback
import app.drive.CloudSource
import app.drive.DriveItem
import app.drivelist.DriveFolderState
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

/**
 * Casts the Google Photos item at index only after a successful result; on failure nothing
 * happens.
 */
class GooglePhotoSelectCallback(
    val activity: GooglePhotosActivity,
    val drive: DriveFolderState,
    val index: Int
) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        if (!isSuccess) return

        // Throws ClassCastException if the entry at index is not a DriveItem.
        val mediaFiles = drive.items[index] as DriveItem
        activity.viewModel.startCast(
            context = activity,
            driveItem = mediaFiles,
            driveType = CloudSource.GooglePhotos,
            listener = PlayCompletionCallback(activity, 6)
        )
    }
}
