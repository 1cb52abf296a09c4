/*
 * Handles PlayEvents for GooglePhotosActivity while media is cast from cloud storage. For the
 * selected event types it closes the download dialog and shows an image or video error toast,
 * based on the session's current item.
 */
package app.ui.handlers

import android.widget.Toast
import androidx.lifecycle.Observer
import app.cast.control.PlayEvent
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

class DriveErrorObserver(val activity: GooglePhotosActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val session = CastPlayerHolder.sessions
        val event = value as PlayEvent<*>
        // 仅处理序号为 12 和 17 的事件类型
        val ordinal = event.type.ordinal
        if (ordinal == 12 || ordinal == 17) {
            activity.downloadDialog.dismiss()
            // The item comes from the shared CastPlayerHolder session when the event arrives, not
            // from the event.
            val item = session.currentItem()
            val res = when(item) {
                is DriveImageItem -> R.string.media_play_image_error
                is DriveVideoItem -> R.string.media_play_video_error
                else -> {null}
            }
            // An item that is neither a DriveImageItem nor a DriveVideoItem, including null, gives
            // no resource, so no toast is shown.
            res?.let {
                Toast.makeText(activity, activity.getString(it), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
