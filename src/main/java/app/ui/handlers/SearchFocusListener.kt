package app.ui.handlers

import app.cast.util.GlobalLayoutWatcher
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

class SearchFocusListener(val activity: WebBrowseActivity) : GlobalLayoutWatcher.KeyboardListener {
    /**
     * isSearching is true while the keyboard is open (onKeyboardHidden, see
     * KeyboardVisibilityListener) and false once it closes (onKeyboardShown); both cases then
     * refresh the buttons.
     */
    override fun onKeyboardShown() {
        with(activity) {
            binding.etUrl.clearFocus()
            isSearching = false
            syncUrlText()
            updateButtonVisibility()
        }
    }

    override fun onKeyboardHidden() {
        with(activity) {
            isSearching = true
            updateButtonVisibility()
        }
    }
}
