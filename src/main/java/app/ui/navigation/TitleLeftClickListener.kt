package app.ui.navigation

import android.view.View
import androidx.activity.ComponentActivity
import app.consent.performHapticClick

/** Title bar back arrow (kind 2: the smart-TV screen): a haptic click, then the back press. */
class TitleLeftClickListener(private val activity: ComponentActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        view.performHapticClick()
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
