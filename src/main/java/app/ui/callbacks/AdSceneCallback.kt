package app.ui.callbacks

import com.dalvevan.cast.universal.ui.activity.SmartTVActivity

/** Runs when the smart-TV screen's ad scene ends without an ad to show (kind 1): the ad area follows. */
class AdSceneCallback(private val activity: SmartTVActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.updateNativeAdVisibility()
    }
}
