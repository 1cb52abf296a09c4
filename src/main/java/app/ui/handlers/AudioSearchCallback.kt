package app.ui.handlers

import android.view.View
import app.cast.util.GlobalLayoutWatcher
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity

/**
 * Closing the keyboard (onKeyboardShown, see KeyboardVisibilityListener) leaves selection mode;
 * opening it (onKeyboardHidden) clears the search text and enters selection mode.
 */
class AudioSearchCallback(val activity: AudioBrowseActivity) : GlobalLayoutWatcher.KeyboardListener {

    override fun onKeyboardShown() {
        activity.binding.etSearchInput.clearFocus()
        activity.selectionMode = false
        // Buttons are refreshed after the flag changes so they match the new mode.
        AudioBrowseActivity.updateActionButtons(activity)
    }

    override fun onKeyboardHidden() {
        activity.binding.tvCancel.visibility = View.VISIBLE
        activity.binding.etSearchInput.setText("")
        activity.selectionMode = true
        AudioBrowseActivity.updateActionButtons(activity)
    }
}
