/*
 * Handles a click in one of four ways, chosen by mode, each casting the untyped target to a
 * different type. Mode 0 forwards a back press with a haptic tick. Mode 1 reports usage stats and
 * starts the lifetime in-app purchase. Mode 2 shows the album popup. Every other mode runs the
 * logout dialog's exit callback and closes the dialog.
 */
package app.ui.handlers

import android.view.View
import androidx.core.os.bundleOf
import app.consent.performHapticClick
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.view.AlbumExtendView
import com.dalvevan.cast.universal.ui.view.LogoutDialog
import remote.market.iap.IAPManager
import stats.AppUsageStats

class MultiClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                v.performHapticClick()
                (target as ScreenMirrorActivity).onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                val activity = target as SmallPaymentActivity
                // With a null source no usage report is sent, but the purchase below still starts.
                activity.source?.let { source ->
                    AppUsageStats.report("remove_ad_lifetime_purchase", bundleOf(
                        "remove_source" to source.path,
                        "cast_success" to AppUsageStats.castSuccessCount(),
                        "total_open_app_count" to AppUsageStats.totalOpenAppCount(),
                        "first_open_days" to AppUsageStats.firstOpenDays(),
                    ))
                }

                // The product ID is a fixed string, so this branch always buys the same lifetime
                // item.
                IAPManager.purchase(activity, "com.dalvevan.universal.cast.lifetime.1")
            }
            2 -> {
                val view = target as AlbumExtendView
                AlbumExtendView.showPopup(view)
            }

            else -> {
                val view = target as LogoutDialog
                // exitCallback may be null; the dialog is dismissed either way, after the callback
                // if there is one.
                view.exitCallback?.invoke()
                view.dismiss()
            }
        }
    }
}
