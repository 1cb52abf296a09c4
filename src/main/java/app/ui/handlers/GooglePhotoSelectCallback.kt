/*
 * Completion callback for a Google Photos pick. On success it takes the adapter item at index and
 * casts it through the view model, then opens the media player once casting reports done.
 */
package app.ui.handlers

import app.drive.CloudSource
import app.drive.DriveItem
import app.ui.dialog.MediaFolderAdapter
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

class GooglePhotoSelectCallback(
    val activity: GooglePhotosActivity,
    val drive: MediaFolderAdapter,
    val index: Int
) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        // On failure nothing is cast and no message is shown.
        if (!isSuccess) return

        // The item is read when the callback runs, so index must still be valid in drive.data at
        // that time.
        val mediaFiles: DriveItem = drive.data[index]
        activity.viewModel.startCast(
            context = activity,
            item = mediaFiles,
            provider = CloudSource.GooglePhotos,
            done = { activity.openMediaPlayer() }
        )
    }
}
