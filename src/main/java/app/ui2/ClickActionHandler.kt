/*
 * Handles two click cases chosen by kind. Kind 3 offers remove-ad payment from a
 * GoogleDriveActivity: it logs click_remove_ad with source google_drive and starts
 * SmallPaymentActivity, but only when the remove-ad price applies and there is no purchase yet.
 * Any other kind gives haptic feedback and finishes an ImageBrowseActivity.
 */
package app.ui2

import analytics.AnalyticsLogger
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import app.consent.performHapticClick
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import remote.market.analytics.AnalyticsManager

internal class ClickActionHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            3 -> {
                val v = o as View
                val s = SmallPaymentActivity.Source.GOOGLE_DRIVE
                val activity = owner as GoogleDriveActivity
                // If either check fails the click does nothing at all, not even analytics.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                    val bundle = bundleOf("remove_source" to "google_drive")
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(activity, SmallPaymentActivity::class.java)
                    // The GOOGLE_DRIVE enum goes in the "source" extra, while the analytics bundle
                    // carries the plain string google_drive.
                    intent.putExtra("source", s)
                    activity.startActivity(intent)
                }
                return Unit
            }
            else -> {
                val v = o as View
                // The haptic feedback comes before finish(), while the view is still attached.
                v.performHapticClick()
                val activity = owner as ImageBrowseActivity
                activity.finish()
                return Unit
            }
        }
    }
}
