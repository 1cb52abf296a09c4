/*
 * Handles a single back press by turning itself off and sending the press back through the
 * activity's dispatcher.
 */
package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity

class BackPressCallback(
    val activity: VideoAudioPlayActivity
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // Disabling first keeps the dispatcher from sending this press back here again.
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
