/*
 * Works as a function callback with three jobs chosen by key: starting a purchase status refresh
 * with a spinning icon on the settings screen, stopping the banner ad loading view and dismissing
 * a GoogleScoreGuidelinesDialog. Both host and argument are cast per branch, so each key needs the
 * matching host and argument types.
 */
package app.ui.handlers

import android.view.View
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.view.BannerAdView
import com.dalvevan.cast.universal.ui.view.GoogleScoreGuidelinesDialog
import app.cast.util.spinView

class ClickActionHandler(
    private val host: Any,
    private val key: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (key) {
            0 -> {
                v as View
                val activity = host as SettingsActivity
                activity.hasRecommendations = true
                // The icon is made visible before it starts spinning, and the refresh is requested
                // last, so the spinner is already showing when the refresh begins.
                activity.binding.ivRestoring.visibility = View.VISIBLE
                val restoringIcon = activity.binding.ivRestoring
                restoringIcon.spinView(1000L)
                SubscribeManager.refreshPurchaseStatus()
            }

            1 -> {
                val loaded = v as Boolean
                // Only true stops the loading view; false leaves it running.
                if (loaded) {
                    (host as BannerAdView).binding.loadingWrapper.stopLoading()
                }
            }

            else -> {
                v as View
                val dialog = host as GoogleScoreGuidelinesDialog
                dialog.dismiss()
            }
        }
    }
}
