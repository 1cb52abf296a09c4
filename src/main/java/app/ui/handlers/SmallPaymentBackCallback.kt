package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity

class SmallPaymentBackCallback(
    private val activity: SmallPaymentActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Until the close button shows, the back press is consumed and nothing else happens.
        if (activity.finishAllowed) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
