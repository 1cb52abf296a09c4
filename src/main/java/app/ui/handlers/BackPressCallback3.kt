/*
 * Handles the system back gesture in one of two ways, chosen by mode. Mode 0 logs an event and
 * passes the press on. Any other mode first walks the WebView history, then reveals the home page,
 * and only then passes the press on.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import remote.market.analytics.AnalyticsManager

/**
 * Registered as enabled from the start, so it intercepts back presses as soon as it is added.
 */
class BackPressCallback3(
    private val activity: BaseStyleActivity<*>,
    private val mode: Int
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                AnalyticsManager.logEvent("click_back_screenmirror", bundle)
                AnalyticsLogger.log(bundle, "click_back_screenmirror")
                // Disabling before re-dispatching is needed because, while enabled, this callback
                // would catch its own onBackPressed call again. Once disabled, the dispatcher
                // moves on to the next callback or finishes the activity.
                isEnabled = false
                (activity as ScreenMirrorActivity).onBackPressedDispatcher.onBackPressed()
                return
            }

            else -> {
                val context = activity as WebBrowseActivity
                if (context.binding.webView.canGoBack()) {
                    context.binding.webView.goBack()
                    return
                }

                // Example: a page was opened from the home page rather than from an initial URL
                // and its history is used up. The first back shows the home page again, and the
                // next back leaves the screen.
                val shouldReturn = !context.hasInitialUrl && (context.binding.flHomePage.visibility != View.VISIBLE)
                if (shouldReturn) {
                    context.setHomePageVisible(true)
                    return
                }

                isEnabled = false
                context.onBackPressedDispatcher.onBackPressed()
                return
            }

        }
    }
}
