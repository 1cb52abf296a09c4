/*
 * Updates the drive image screen from play events. LOADING_START triggers loadImage, and play or
 * transcode failures show a toast. Every event, handled or not, ends with updateLoadingVisibility,
 * and a value that is not a PlayEvent throws ClassCastException.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import app.cast.control.PlayEvent
import app.cast.control.PlayEvent.EventType as PlayEventType
import app.cast.util.showToast

class DriveImageResultObserver(private val activity: DriveImageActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        value as PlayEvent<*>
        when (value.type) {
            PlayEventType.LOADING_START -> activity.loadImage()
            PlayEventType.PLAY_ERROR, PlayEventType.TRANSCODE_FAILED -> activity.getString(2131886691).showToast()
            else -> {}
        }
        activity.updateLoadingVisibility()
    }
}
