package app.ui.handlers

import app.cast.util.GlobalLayoutWatcher
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

class SearchFocusListener(val activity: WebBrowseActivity) : GlobalLayoutWatcher.KeyboardListener {
    /**
     * isSearching is false while the keyboard is shown and true once it hides; both cases then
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
