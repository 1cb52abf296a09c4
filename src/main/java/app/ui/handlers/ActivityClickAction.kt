/*
 * Handles a view click in one of four ways, chosen by the integer mode given at construction. Each
 * branch casts the held activity to the concrete screen it expects, so pairing a mode with the
 * wrong activity throws ClassCastException. Mode 0 and every other unlisted mode open the small
 * payment screen with a source tag, and only do so when the remove-ad price applies and nothing
 * has been bought. Mode 1 logs an event and opens direct mirroring unless the connected device's
 * model is unsupported. Mode 2 forwards a back press.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import app.consent.performHapticClick
import app.device.connect.DeviceConnectionManager
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import remote.market.analytics.AnalyticsManager

/**
 * The activity and mode are fixed per instance, so every click on one instance takes the same
 * branch.
 */
class ActivityClickAction(
    private val activity: BaseStyleActivity<*>,
    private val mode: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val context = activity as DirectMirrorActivity

                val source = SmallPaymentActivity.Source.DIRECT_MIRROR
                // Both checks must pass; if the user is not eligible or has bought anything, the
                // click does nothing and no event is logged.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {

                    val bundle = bundleOf(
                        "remove_source" to "direct_mirror",
                    )
                    // The same event name and bundle go to both analytics sinks, and
                    // "remove_source" is the only thing telling this entry point apart from the
                    // album one below.
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(context, SmallPaymentActivity::class.java)
                    intent.putExtra("source", source)
                    context.startActivity(intent)
                }
            }

            1 -> {
                val bundle = Bundle()
                AnalyticsManager.logEvent("screen_mirror_direct", bundle)
                AnalyticsLogger.log(bundle, "screen_mirror_direct")

                val deviceManager = DeviceConnectionManager
                // With no active device the mirror screen opens straight away, so the model check
                // below only applies once a device is active.
                val hasDevice = deviceManager.hasActiveDevice()

                val context = activity as ScreenMirrorActivity
                if (hasDevice) {
                    val connectedDevice = deviceManager.getConnectedDevice()
                    // A null connected device falls to the toast branch even though a device was
                    // reported active, as does any model name missing from allowedModels.
                    if (connectedDevice != null && MirrorStateListener.allowedModels.contains(connectedDevice.modelName)) {
                        context.startActivity(Intent(context, DirectMirrorActivity::class.java))
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_support_mirror_tip), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    context.startActivity(Intent(context, DirectMirrorActivity::class.java))
                }
            }

            2 -> {
                view.performHapticClick()
                (activity as VideoAudioPlayActivity).onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                // Every mode other than 0, 1 and 2 lands here, negative values included, and it
                // assumes a VideoBrowseActivity.
                view.performHapticClick()

                val context = activity as VideoBrowseActivity

                val source = SmallPaymentActivity.Source.ALBUM_VIDEO
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {

                    val bundle = bundleOf(
                        "remove_source" to "video_album",
                    )
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(context, SmallPaymentActivity::class.java)
                    intent.putExtra("source", source)
                    context.startActivity(intent)
                }
            }
        }
    }
}
