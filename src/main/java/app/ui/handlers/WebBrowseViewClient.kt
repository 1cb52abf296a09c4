/*
 * Updates the browse screen each time the WebView records a history entry. It refreshes the cast
 * prompt and ends pull-to-refresh. On a new URL it also updates lastUrl and the home page, and
 * logs an analytics event.
 */
package app.ui.handlers

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import app.cast.util.animateFade
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger as EventReporter

class WebBrowseViewClient(val browseActivity: WebBrowseActivity) : WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        with(browseActivity) {
            binding.tapToCast.animateFade(viewModel.copyWebsiteItems().isNotEmpty() && pendingLoad)
            binding.refreshView.finishRefresh()
            // pendingLoad latches: once a URL differs from lastUrl it stays true, since this
            // method never sets it to false.
            pendingLoad = pendingLoad  || lastUrl != url
            if(lastUrl != url) {
                lastUrl = url.orEmpty()
                setHomePageVisible(url == "about:blank" && !hasInitialUrl)
                if(url != "about:blank") {
                    // URLs over 40 characters are cut to their first 39, so a 50-character URL
                    // logs 39 characters and a 40-character one logs whole. A null URL logs
                    // nothing.
                    val logUrl = if((url?.length ?: 0) > 40) url?.substring(0, 39) else url
                    if (logUrl != null) {
                        val bundle = bundleOf("web_url" to logUrl)
                        AnalyticsManager.logEvent("web_jump_to_url", bundle)
                        EventReporter.report(bundle, "web_jump_to_url")
                    }
                }
            }
        }
    }
}
