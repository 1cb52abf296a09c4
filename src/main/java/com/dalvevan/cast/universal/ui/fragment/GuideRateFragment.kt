/*
 * Shows the guide's rating page and pads its root by the system bar insets. On the first resume it
 * logs a page-show event to both analytics loggers, then asks ConsentManager to show on the
 * current foreground activity.
 */
package com.dalvevan.cast.universal.ui.fragment

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dalvevan.cast.universal.databinding.FragmentGuideRateBinding
import app.consent.ConsentManager
import app.ui.handlers.NavigationClickListener
import remote.common.ui.BaseBindingFragment
import remote.market.analytics.AnalyticsManager
import tracking.ForegroundTracker as ActivityTracker

class GuideRateFragment : BaseBindingFragment<FragmentGuideRateBinding>() {
    /**
     * A plain field that is not saved in the instance state, so a recreated fragment logs and
     * shows again.
     */
    var rateShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.root?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
        binding?.ivClose?.setOnClickListener(NavigationClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        if (!rateShown) {
            val bundle = Bundle()
            AnalyticsManager.logEvent("guide_rate_page_show", bundle)
            AnalyticsLogger.logEvent(bundle, "guide_rate_page_show")
            // If no activity is in the foreground, the consent call is skipped, but rateShown is
            // still set.
            ActivityTracker.currentActivity()?.let {
                ConsentManager.show(it)
            }
            rateShown = true
        }
    }
}
