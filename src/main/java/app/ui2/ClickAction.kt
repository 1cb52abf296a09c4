/*
 * Routes a click to one of three actions picked by an integer: offering the ad-removal purchase
 * from a connect screen, opening Play Store subscription management from settings, or sending the
 * user from a rating dialog to a feedback form. Each branch casts the receiver to the screen or
 * dialog it needs, so the caller must pair kind and receiver correctly or a ClassCastException
 * follows.
 */
package app.ui2

import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.view.GoogleScoreDialog
import remote.market.analytics.AnalyticsManager
import app.cast.support.FeedbackForm
import app.cast.util.showToast

/**
 * Shared function object: [kind] selects which action runs against [receiver].
 */
class ClickAction(@JvmField val receiver: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
   override fun invoke(p1: Any?): Any? {
      // p1's expected type depends on kind, and a mismatched argument throws ClassCastException.
      // Every branch yields Unit; kinds above 5 take the feedback branch.
      return when (this.kind) {
         4 -> {
            val source = SmallPaymentActivity.Source.DEVICE
            val activity = this.receiver as ConnectActivity
            // The payment screen opens only when the ad-removal price applies and the user is not
            // subscribed; otherwise the tap neither logs nor navigates.
            if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.isSubscribed()) {
               val params = bundleOf("remove_source" to "search_device")
               AnalyticsManager.logEvent("click_remove_ad", params)
               // The same bundle goes to both analytics loggers, whose argument orders differ.
               AnalyticsLogger.instance.logEvent(params, "click_remove_ad")
               val intent = Intent(activity, SmallPaymentActivity::class.java)
               intent.putExtra("source", source)
               activity.startActivity(intent)
            }
            Unit
         }
         5 -> {
            val purchasedId = SubscribeManager.getPurchasedProductId()
            val activity = this.receiver as SettingsActivity
            try {
               // Targets the subscriptions page for the purchased product and this package, pinned
               // to the Play Store app; 268435456 is FLAG_ACTIVITY_NEW_TASK.
               val goToSubscriptionIntent: Intent = Intent("android.intent.action.VIEW").setData(
                     Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku="
                           + purchasedId
                           + "&package="
                           + activity.getPackageName()
                     )
                  ).setPackage("com.android.vending").addFlags(268435456)
               activity.startActivity(goToSubscriptionIntent)
            } catch (e: Exception) {
               // Without a Play Store app startActivity throws, and the error is only printed.
               e.printStackTrace()
            }
            Unit
         }
         else -> {
            val view = p1 as View
            // Constant 1 is HapticFeedbackConstants.VIRTUAL_KEY.
            view.performHapticFeedback(1)
            val dialog = this.receiver as GoogleScoreDialog
            val context: Context? = dialog.getContext()
            val link = FeedbackForm.buildFormUrl()
            val uri: Uri = Uri.parse(link)
            val intent = Intent("android.intent.action.VIEW", uri)
            if (context != null) {
               try {
                  context.startActivity(intent)
               } catch (e: Exception) {
                  // Thrown when no app handles the VIEW intent.
                  showToast("No browser found on your device!")
               }
            }
            // Runs whether the launch succeeded, failed or was skipped for a null context.
            dialog.dismiss()
            Unit
         }
      }
   }
}
