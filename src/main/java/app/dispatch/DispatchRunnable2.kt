/*
 * Runs one of two UI actions selected by type, casting target to the class that branch needs. Type
 * 9 dismisses the Drive screen's loading dialog and opens a viewer chosen by the class of the
 * current cast item. Every other type moves the guide pager to page index 3. Before that it
 * adjusts the native ad container's bottom margin when an ad is shown and loaded, and afterwards
 * it logs a display event recording whether any devices are known.
 */
package app.dispatch

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import analytics.AnalyticsLogger
import app.cast.support.CastPlayerHolder
import app.devices.DeviceManager
import app.drive.CloudSource
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityGuideBinding
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage3Fragment
import remote.market.analytics.AnalyticsManager

class DispatchRunnable2(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            9 -> {
                val activity = target as GoogleDriveActivity
                activity.loadingDialog().dismiss()
                activity.viewModel
                val currentItem = CastPlayerHolder.currentItem()
                var intent: Intent? = null

                // Image items get DRIVE_TYPE set to CloudSource.GoogleDrive and an empty
                // CastModuleType. Video items use WebPlayActivity's own intent factory with the
                // "GoogleDrive" source.
                if (currentItem is DriveImageItem) {
                    intent = Intent(activity, DriveImageActivity::class.java)
                    intent.putExtra("DRIVE_TYPE", CloudSource.GoogleDrive)
                    intent.putExtra("CastModuleType", "")
                } else if (currentItem is DriveVideoItem) {
                    intent = WebPlayActivity.createIntent(activity, "GoogleDrive", "")
                }
                // The intent stays null when the current item is neither an image nor a video
                // item, including when there is no item, and then nothing is launched.
                if (intent != null) {
                    // Launching through the activity's result launcher lets GoogleDriveActivity
                    // receive the viewer's result.
                    activity.launchActivityResult.launch(intent)
                }
            }
            else -> {
                val fragment = target as GuidePage3Fragment
                val activity = fragment.requireActivity() as GuideActivity
                // The margin is changed only when the ad is flagged as shown and the view model
                // also holds a non-null ad state.
                if (activity.isNativeAdShown() && activity.viewModel.nativeAdState.value != null) {
                    val constraintLayout = (activity.binding() as ActivityGuideBinding).clNativeAd
                    val layoutParams = constraintLayout.layoutParams
                    // For any other layout params type, params is null and the margin change is
                    // skipped on both screen sizes.
                    val params = if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null
                    // Small screens get a 25dp bottom margin and other screens 190dp.
                    // setLayoutParams reapplies the edited params so the new margin takes effect.
                    if (activity.isSmallScreen()) {
                        if (params != null) {
                            params.bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.dimen_25dp)
                            (activity.binding() as ActivityGuideBinding).clNativeAd.setLayoutParams(params)
                        }
                    } else if (params != null) {
                        params.bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.dimen_190dp)
                        (activity.binding() as ActivityGuideBinding).clNativeAd.setLayoutParams(params)
                    }
                }
                (activity.binding() as ActivityGuideBinding).vpGuide.setCurrentItem(3)
                // For example, with zero known devices the source is "no_device", and with one or
                // more it is "have_device".
                val source = if (DeviceManager.devices().isEmpty()) "no_device" else "have_device"
                val bundle = bundleOf("device_source" to source)
                AnalyticsManager.logEvent("guide_page3_display", bundle)
                // The same bundle goes to both analytics sinks. Note the swapped argument order:
                // logEvent(name, bundle) and log(bundle, name).
                AnalyticsLogger.log(bundle, "guide_page3_display")
            }
        }
    }
}
