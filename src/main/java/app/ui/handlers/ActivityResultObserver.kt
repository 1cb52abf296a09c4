/*
 * Passes LiveData values to one of two screens, chosen by kind. With kind 0 the value is read as a
 * ViewState, and GooglePhotosActivity opens its download dialog when that value equals START. Any
 * other kind reads a PlayEvent for ImagePlayActivity, shows an image error toast on a play error
 * or a failed transcode, and then refreshes loading.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import app.cast.control.PlayEvent
import app.cast.util.showToast
import app.drive.ViewState
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

/**
 * Each branch casts both activity and value, so they must match kind, or onChanged throws
 * ClassCastException.
 */
class ActivityResultObserver(val activity: BaseStyleActivity<*>, val kind: Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                if (value as ViewState == ViewState.START) {
                    val activity = activity as GooglePhotosActivity
                    activity.downloadDialog.showDialog()
                }
            }
            else -> {
                val event = value as PlayEvent<*>
                val activity = activity as ImagePlayActivity
                if (event.type == PlayEvent.EventType.PLAY_ERROR) {
                    showToast(activity.getString(R.string.media_play_image_error))
                }else if (event.type == PlayEvent.EventType.TRANSCODE_FAILED) {
                    showToast(activity.getString(R.string.media_play_image_error))
                }
                // Runs after every event type, not only after errors.
                activity.updateLoading()
            }
        }
    }
}
