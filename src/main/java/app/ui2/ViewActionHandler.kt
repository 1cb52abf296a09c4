/*
 * Routes six callback cases chosen by kind, casting owner and argument per case. Kind 2 reports a
 * failed connection and runs a PlayStateRunnable on a ConnectActivity's UI thread. Kind 3 shows
 * the Google Drive logout dialog with the signed-in email. Kinds 4 and 5 give haptic feedback and,
 * under the same remove-ad rule, open SmallPaymentActivity for Google Photos or the photo album.
 * Kind 6 posts AD_DISMISS to the splash view model. Any other kind passes a volume-support flag
 * and the owner string to HttpsRemoteController.
 */
package app.ui2

import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.cast.viewmodel.SplashViewModel
import app.consent.performHapticClick
import app.drive.GoogleDriveController
import app.responses.PlayStateRunnable
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import device.DeviceEvent
import device.DeviceEvent2
import firetv.remote.HttpsRemoteController
import remote.market.analytics.AnalyticsManager

internal class ViewActionHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            2 -> {
                val success = o as Boolean
                // Only a failure is handled; a true result just returns Unit.
                if (!success) {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("open_app_connect_failed", bundle)
                    AnalyticsLogger.log(bundle, "open_app_connect_failed")
                    val activity = owner as ConnectActivity
                    // runOnUiThread runs the runnable at once when already on the UI thread, and
                    // queues it otherwise.
                    activity.runOnUiThread(PlayStateRunnable(activity, 6))
                }
                return Unit
            }
            3 -> {
                val v = o as View
                val activity = owner as GoogleDriveActivity
                val dialog = activity.logoutDialog.value
                activity.viewModel
                val account = GoogleDriveController.account
                // With no signed-in account the dialog message is an empty string, not null.
                val email = account?.email ?: ""
                dialog.message = email
                // The dialog is shown through the activity's fragment manager, so its lifecycle
                // follows the activity.
                dialog.showDialog(activity.supportFragmentManager)
                return Unit
            }
            4 -> {
                val v = o as View
                v.performHapticClick()
                val source = SmallPaymentActivity.Source.GOOGLE_PHOTO
                val activity = owner as GooglePhotosActivity
                // The purchase screen opens only while the remove-ad price applies and no purchase
                // exists; otherwise the click gives only haptic feedback.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                    // remove_source tells apart the three places that log click_remove_ad:
                    // google_drive, google_photo and photo_album.
                    val bundle = bundleOf("remove_source" to "google_photo")
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(activity, SmallPaymentActivity::class.java)
                    intent.putExtra("source", source)
                    activity.startActivity(intent)
                }
                return Unit
            }
            5 -> {
                val v = o as View
                v.performHapticClick()
                val source = SmallPaymentActivity.Source.ALBUM_PHOTO
                val activity = owner as ImageBrowseActivity
                // This is the same check as the Google Photos case; only the source enum and the
                // remove_source string differ.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                    val bundle = bundleOf("remove_source" to "photo_album")
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(activity, SmallPaymentActivity::class.java)
                    intent.putExtra("source", source)
                    activity.startActivity(intent)
                }
                return Unit
            }
            6 -> {
                val vm = owner as SplashViewModel
                // postValue can be called from any thread, and observers get AD_DISMISS on the
                // main thread.
                vm.stateLiveData.postValue(SplashViewModel.State.AD_DISMISS)
                return Unit
            }
            else -> {
                val supported = o as Boolean
                "checkIsSupportVolumeCmd= $supported"
                val eventType = DeviceEvent2.Type.DEVICE_CUSTOM_EVENT
                val capability = DeviceEvent.Capability.VOLUME_CAPABILITY
                // The owner string is passed along with a custom-event type and the volume
                // capability, so the flag is reported as that capability.
                HttpsRemoteController.notifyStatus(
                    owner as String,
                    eventType,
                    capability,
                    supported,
                )
                return Unit
            }
        }
    }
}
