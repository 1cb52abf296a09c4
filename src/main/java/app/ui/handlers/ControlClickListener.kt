/*
 * Handles three clicks chosen by key: rotating a drive image, going back from settings and
 * dismissing an AutoConnectFailDialog. host is cast per key, so a mismatched host throws
 * ClassCastException on click.
 */
package app.ui.handlers

import android.view.HapticFeedbackConstants
import android.view.View
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.view.AutoConnectFailDialog
import app.consent.performHapticClick
import app.cast.util.showToast

class ControlClickListener(
    private val host: Any,
    private val key: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (key) {
            0 -> {
                val driveActivity = host as DriveImageActivity
                val playbackState = driveActivity.drivePlayState
                if (playbackState != null) {
                    val mediaItem = CastPlayerHolder.player.currentItem()
                    // Same rule as ActivityClickListener: the current item needs a non-null title
                    // that does not contain "GIF" in any case, otherwise the toast shows.
                    val isImageAllowed = mediaItem != null &&
                        mediaItem.title?.contains("GIF", ignoreCase = true) == false
                    if (isImageAllowed) {
                        // This path passes true where ActivityClickListener passes false; both
                        // then log the rotation.
                        driveActivity.viewModel.rotateImage(driveActivity, playbackState, true)
                        driveActivity.logRotationEvent()
                    } else {
                        driveActivity.getString(2131886206).showToast()
                    }
                }
            }

            1 -> {
                // v is asserted non-null, so a null view throws before the back press. After the
                // haptic click, the dispatcher runs the enabled back callbacks or the default back
                // action.
                v!!.performHapticClick()
                val settingsActivity = host as SettingsActivity
                settingsActivity.onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                // v is also asserted non-null here, and the VIRTUAL_KEY feedback fires before the
                // dialog closes.
                v!!.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                (host as AutoConnectFailDialog).dismiss()
            }
        }
    }
}
