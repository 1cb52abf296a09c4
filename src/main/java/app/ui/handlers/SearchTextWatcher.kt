/*
 * Fades the clear button in over 200 ms only while the search field has text and isSearching is
 * true, and fades it out otherwise.
 */
package app.ui.handlers

import android.text.TextWatcher
import app.cast.util.animateFade
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

class SearchTextWatcher(val activity: WebBrowseActivity) : TextWatcher {
    /**
     * Only onTextChanged acts, and the other TextWatcher callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        with(activity) {
            binding.ivDelete.animateFade(s != null && s.isNotEmpty() && isSearching, 200)
        }
    }

    override fun afterTextChanged(s: android.text.Editable?) {}

}
