/*
 * Lets one back press through by disabling itself and re-dispatching, so the next enabled callback
 * or the activity's default back handling receives it.
 */
package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity

class WebBackCallback(val activity: WebPlayActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
