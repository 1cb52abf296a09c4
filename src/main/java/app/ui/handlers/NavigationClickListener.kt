/*
 * Handles two clicks, chosen by type: moving the web browser forward in its history with haptic
 * feedback, or closing the rate guide page after logging the close.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import app.consent.performHapticClick
import analytics.AnalyticsLogger
import remote.market.analytics.AnalyticsManager

/** Click handler for web forward navigation or closing the rate guide, selected by [type]. */
class NavigationClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                view.performHapticClick()
                ((target as WebBrowseActivity).getViewBinding() as ActivityWebBrowseBinding).webView.goForward()
            }

            else -> {
                // Both analytics loggers receive the same bundle under the same event name.
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_rate_click_close", bundle)
                AnalyticsLogger.log(bundle, "guide_rate_click_close")
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // and the activity must be a GuideActivity.
                val guideActivity = (target as GuideRateFragment).requireActivity() as GuideActivity
                guideActivity.finishGuide()
            }
        }
    }
}
