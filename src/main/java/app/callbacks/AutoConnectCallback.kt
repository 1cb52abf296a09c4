package app.callbacks

import app.cast.viewmodel.WebsiteCastViewModel
import app.ui.handlers.LazyActivityValue
import billing.SubscribeSource
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import remote.common.media.web.WebsiteMediaItem

/**
 * The browser's tap-to-cast once the TV question is settled: with a TV connected, the media found
 * on the page is cast as a link picked in the source dialog is (the same paywall decides), and
 * LazyActivityValue kind 2 then updates the screen. kind is the selector the caller passes (1).
 */
class AutoConnectCallback(
    kind: Int,
    private val activity: WebBrowseActivity,
    private val item: WebsiteMediaItem?
) : (Boolean) -> Unit {

    override fun invoke(connected: Boolean) {
        val media = item ?: return
        if (!connected) return
        if (SubscribeManager.isPaywallRequired()) {
            WebsiteCastViewModel.startWebsiteCast(media) { LazyActivityValue(activity, 2).invoke() }
        } else {
            val source = if (activity.hasInitialUrl) SubscribeSource.Youtube else SubscribeSource.Web
            SubscribeActivity.open(activity, source, null)
        }
    }
}
