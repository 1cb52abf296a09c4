package listeners

import androidx.lifecycle.Observer
import app.cast.control.PlayEvent
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity

/**
 * Play events on the Dropbox screen: a cast that fails closes the download dialog.
 */
class RokuMediaService(private val activity: DropBoxActivity, private val kind: Int) : Observer<PlayEvent<*>> {
    override fun onChanged(value: PlayEvent<*>) {
        if (value.type == PlayEvent.EventType.PLAY_ERROR || value.type == PlayEvent.EventType.TRANSCODE_FAILED) {
            activity.downloadDialog.dismiss()
        }
    }
}
