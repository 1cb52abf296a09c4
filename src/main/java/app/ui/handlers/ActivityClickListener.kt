/*
 * Handles two clicks on playback screens, chosen by selector: rotating the current drive image and
 * toggling mute on the cast session. The activity must be a DriveImageActivity for selector 0 and
 * a VideoAudioPlayActivity otherwise, or the cast throws.
 */
package app.ui.handlers

import android.view.View
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import app.cast.util.animateScale
import app.cast.util.showToast

class ActivityClickListener(
    private val activity: BaseStyleActivity<*>,
    private val selector: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (selector) {
            0 -> {
                val driveActivity = activity as DriveImageActivity
                val currentState = driveActivity.drivePlayState
                if (currentState != null) {
                    val confRecord = CastPlayerHolder.player.currentItem()
                    // Rotation needs a current item whose title is non-null and lacks "GIF" in any
                    // case. A null title makes the test null == false, which is false, so the
                    // toast shows; a title of "clip.gif" also shows the toast.
                    val canRotate = confRecord != null &&
                        confRecord.title?.contains("GIF", ignoreCase = true) == false
                    if (canRotate) {
                        // The third argument is false here; ControlClickListener makes the same
                        // call with true.
                        driveActivity.viewModel.rotateImage(driveActivity, currentState, false)
                        driveActivity.logRotationEvent()
                    } else {
                        driveActivity.getString(2131886206).showToast()
                    }
                }
            }

            else -> {
                val audioActivity = activity as VideoAudioPlayActivity
                val btnShow = audioActivity.binding
                // The mute button animation runs on every click, even when no stream is playing.
                btnShow.ivMutePad.animateScale(1F, 1.3F, 100,
                    ScaleAnimatorListener(btnShow.ivMutePad)
                )
                // Without a playback stream nothing else happens. With a stream, the volume hint
                // shows even when there is no active session to mute.
                if (audioActivity.viewModel.getPlaybackStream() != null) {
                    val player = CastPlayerHolder.player
                    if (player.activeSession() != null) {
                        player.castImpl.toggleMute(
                            player.sessionId!!
                        )
                    }
                    audioActivity.showVolumeHint()
                }
            }
        }
    }
}
