/*
 * Runs one of three click actions picked by kind, casting target to the screen that kind expects.
 * Kind 0 saves the dialog's date text under a preferences key and closes the dialog. Kind 2 opens
 * a web page from the settings screen. Kind 3 animates the volume-down icon and lowers the cast
 * volume. Any other kind, 1 included, does nothing, and a target of the wrong type throws
 * ClassCastException.
 */
package app.ui.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import simulator.DateSimulator as DataStores
import app.cast.support.CastPlayerHolder
import app.cast.util.animateScale
import app.cast.util.showToast
import app.ui.handlers.ScaleAnimatorListener
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import remote.common.tester.datesimulator.DateSimulatorDialog

class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as DateSimulatorDialog).run {
                // A missing binding, field or text still writes an empty string rather than
                // skipping the save.
                val date = binding?.etDate?.text?.toString() ?: ""
                DataStores.spUtils.putString("SP_KEY_DATE", date)
                dismiss()
            }
            2 -> {
                val uri = Uri.parse("https://www.vendor.example/terms-of-use/")
                val intent = Intent("android.intent.action.VIEW", uri)
                val context = target as SettingsActivity
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // Reached when no activity handles the view intent, so the click shows a toast
                    // instead of crashing.
                    showToast("No browser found on your device!")
                }
            }
            3 ->
                (target as VideoAudioPlayActivity).run {
                    val ivVolumeDown = binding.ivVolumeDown
                    ivVolumeDown.animateScale(1f, 1.3f, 100L, ScaleAnimatorListener(ivVolumeDown))
                    // Without a playback stream nothing happens; with one, the hint shows even
                    // when there is no current state to send volume to.
                    if (viewModel.getPlaybackStream() != null) {
                        val manager = CastPlayerHolder.player
                        if (manager.currentState() != null) {
                            // sessionId is asserted non-null only after currentState() returned
                            // non-null.
                            manager.castImpl.volumeDown(manager.sessionId!!)
                        }
                        showVolumeHint()
                    }
                }
        }
    }
}
