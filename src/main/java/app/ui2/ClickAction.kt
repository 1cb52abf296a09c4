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
import kotlin.jvm.internal.A_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import remote.market.analytics.AnalyticsManager
import datastore.JavaDataStorage
import app.cast.support.FeedbackForm
import util.showToast

/**
 * Shared function object: [kind] selects which action runs against [receiver].
 */
class ClickAction(@JvmField val receiver: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
   override fun invoke(p1: Any?): Any? {
      // p1's expected type depends on kind, and a mismatched argument throws ClassCastException.
      // Every branch yields Unit except kind 3, which returns the result of F3.f_2.h, and the
      // projection branch, which returns a String.
      return when (this.kind) {
         0 -> {
            z0.W_2.a_2.s(p1 as z0.W_2.a_2, this.receiver as z0.W_2, 0, 0)
            Unit
         }
         1 -> {
            val change = p1 as v0.u_2
            val delta = B0.v_2.i(change, false)
            (this.receiver as H.l_2).c(delta)
            change.a()
            Unit
         }
         2 -> {
            (p1 as Pb.a_2).b = emptyList()
            Unit
         }
         3 -> {
            val context = p1 as Context
            val preferencesName = (this.receiver as JavaDataStorage).preferencesName
            val shouldRunMigration = N1.g_2(N1.h_2.a, null)
            val migrate = N1.f_2(3, null)
            F3.f_2.h(M1.a_2(context, preferencesName, M1.c_2.a, shouldRunMigration, migrate))
         }
         4 -> {
            val source = SmallPaymentActivity.Source.DEVICE
            val activity = this.receiver as ConnectActivity
            // Without purchase enabled, or for a subscriber, the click does nothing and nothing is
            // logged.
            if (SubscribeManager.isPurchaseEnabled() && !SubscribeManager.isSubscribed()) {
               val params = bundleOf("remove_source" to "search_device")
               AnalyticsManager.logEvent("click_remove_ad", params)
               // The same bundle goes to both analytics sinks, but this logger takes the bundle
               // first and the event name second.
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
               // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Pinning the package to the Play Store
               // makes startActivity throw when that app is absent. Any exception is only printed,
               // so the user sees nothing.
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
               e.printStackTrace()
            }
            Unit
         }
         6 -> {
            val view = p1 as View
            view.performHapticFeedback(1)
            val dialog = this.receiver as GoogleScoreDialog
            val context: Context? = dialog.getContext()
            val link = FeedbackForm.getLink()
            val uri: Uri = Uri.parse(link)
            val intent = Intent("android.intent.action.VIEW", uri)
            // With a null context no browser is tried.
            if (context != null) {
               try {
                  context.startActivity(intent)
               } catch (e: Exception) {
                  showToast("No browser found on your device!")
               }
            }
            // The dialog is closed whether or not the link opened.
            dialog.dismiss()
            Unit
         }
         else -> {
            // Renders one type argument: "*", "T", "in T" or "out T".
            val projection = p1 as KTypeProjection
            val variance = projection.variance
            // A null variance marks the star projection.
            if (variance == null) {
               "*"
            } else {
               val type = projection.type
               // Any other KType implementation is rendered with its own toString.
               val typeString = (type as? A_2)?.c(true) ?: type.toString()
               when (variance) {
                  KVariance.INVARIANT -> typeString
                  KVariance.IN -> "in $typeString"
                  KVariance.OUT -> "out $typeString"
               }
            }
         }
      }
   }
}
