/*
 * Counts down 10 seconds once started, then logs how many devices the connect screen's filtered
 * list holds under the 10 s search event. onTick is empty, so the 1 s interval does no work.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.os.CountDownTimer
import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import remote.market.analytics.AnalyticsManager

class DeviceSearch10sTimer(private val activity: ConnectActivity) : CountDownTimer(10000, 1000) {

    override fun onTick(millisUntil: Long) {}

    override fun onFinish() {
        // An empty device list ends here, so a search that has found nothing after 10 s logs no
        // event.
        val deviceList = activity.viewModel.filterDevices().takeIf { it.isNotEmpty() } ?: return
        val bundle = bundleOf("device_count" to deviceList.size)
        AnalyticsManager.logEvent("user_click_search_device_10s", bundle)
        AnalyticsLogger.log(bundle, "user_click_search_device_10s")
    }
}
