package app.ui.handlers

import android.os.Bundle
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import e.B_2
import remote.market.analytics.AnalyticsManager

class SmartTVBackCallback(
    private val activity: SmartTVActivity
) : B_2(true) {
    /**
     * Logs the back click to both analytics loggers on every back press, before the remaining
     * calls.
     */
    override fun a() {
        val bundle = Bundle()
        AnalyticsManager.logEvent("click_back_smarttv", bundle)
        AnalyticsLogger.logFaEvent(bundle, "click_back_smarttv")
        c(false)
        activity.onBackPressedDispatcher.b()
    }
}
