/*
 * Logs a back-click event with an empty bundle to both analytics sinks. It then disables itself
 * and re-dispatches, so the default back handling runs once and this callback does not run again.
 */
package app.ui.handlers

import android.os.Bundle
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import androidx.activity.OnBackPressedCallback
import remote.market.analytics.AnalyticsManager

class SmartTVBackCallback(
    private val activity: SmartTVActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val bundle = Bundle()
        AnalyticsManager.logEvent("click_back_smarttv", bundle)
        AnalyticsLogger.logFaEvent(bundle, "click_back_smarttv")
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
