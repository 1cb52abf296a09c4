/*
 * Handles a click in one of two ways, chosen by mode. Mode 0 sends the user to a purchase screen
 * on the screen-mirror page: the full subscription screen if the remove-ad price does not apply,
 * otherwise the small payment screen, and the latter only when nothing has been bought yet. Any
 * other mode steps the web browser's WebView back after a haptic tick. Each branch casts the
 * activity to the screen it expects.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import app.consent.performHapticClick
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import remote.market.analytics.AnalyticsManager
import billing.SubscribeSource

class BaseClickListener(
    private val activity: BaseStyleActivity<*>,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val context = activity as ScreenMirrorActivity
                // Users not eligible for the remove-ad price go to the subscription screen, with
                // ScreenMirror as the source and null as the third argument.
                if (!SubscribeManager.isRemoveAdPriceEligible()) {
                    SubscribeActivity.Companion.open(context, SubscribeSource.ScreenMirror, null)
                    return
                }
                val source = SmallPaymentActivity.Source.MIRROR
                // Eligibility always holds here because of the return above, so only the purchase
                // check decides. Eligible users who already bought anything get no response from
                // this click.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                    val bundle = bundleOf(
                        "remove_source" to "mirror",
                    )
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(context, SmallPaymentActivity::class.java)
                    intent.putExtra("source", source)
                    context.startActivity(intent)
                }
            }

            else -> {
                // The WebView is reached through binding() cast to ActivityWebBrowseBinding,
                // unlike the direct binding property used elsewhere.
                view.performHapticClick()
                ((activity as WebBrowseActivity).binding() as ActivityWebBrowseBinding).webView.goBack()
            }
        }
    }
}
