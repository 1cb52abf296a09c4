/*
 * Logs a back press on the direct mirror screen, then hands the press on to normal back handling.
 */
package app.ui.handlers

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger

class DirectMirrorBackCallback(
    private val activity: DirectMirrorActivity,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val bundle = Bundle()
        AnalyticsManager.logEvent("click_back_directmirror", bundle)
        AnalyticsLogger.log(bundle, "click_back_directmirror")
        // Disabling first is required: the dispatcher skips disabled callbacks, so the re-sent
        // press reaches the next handler instead of calling this one again in a loop. The callback
        // stays disabled afterwards, so only the first press is logged.
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
