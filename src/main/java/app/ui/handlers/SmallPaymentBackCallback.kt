package app.ui.handlers

import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import e.B_2

class SmallPaymentBackCallback(
    private val activity: SmallPaymentActivity
) : B_2(true) {
    override fun a() {
        // While the payment view is hidden, the back press is consumed and nothing else happens.
        if (activity.isPaymentShown) {
            activity.dismissPayment()
            c(false)
            activity.onBackPressedDispatcher.b()
        }
    }
}
