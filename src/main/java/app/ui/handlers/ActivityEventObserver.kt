/*
 * Sends each LiveData emission to one of four activity reactions, chosen by the constructor's type
 * code, and casts both the activity and the value to what that code expects. Code 0 handles a
 * Google Drive download error and code 1 refreshes the image browser's banner ad. Code 2 refreshes
 * the main screen, and any other code refreshes the settings screen's pro state and finishes a
 * pending restore. If the activity or the value has the wrong type for the code, the first cast
 * throws ClassCastException.
 */
package app.ui.handlers

import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivitySettingsBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import app.cast.util.cancelAnimation
import app.drive.DownloadError
import remote.market.analytics.AnalyticsManager
import restore.RestoreResultNotifier

class ActivityEventObserver(
    private val activity: BaseStyleActivity<*>,
    private val type: Int
) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (type) {
            0 -> {
                val downloadError = value as DownloadError
                val activity = activity as GoogleDriveActivity

                // The download dialog is closed for every error, before a message is chosen.
                activity.downloadDialog.dismiss()

                // Only ordinals 0 and 2 show a toast. Any other ordinal, such as 1, just closes
                // the dialog. Because the branch is chosen by ordinal, it depends on the order in
                // which DownloadError declares its entries.
                when (downloadError.ordinal) {
                    0 -> {
                        val message = activity.getString(R.string.download_out_of_space)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }

                    2 -> {
                        val message = activity.getString(R.string.format_disk_failed)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> (activity as ImageBrowseActivity).updateBannerAd()
            2 -> {
                val activity = activity as MainActivity
                activity.updateUi()
            }
            else -> with(activity as SettingsActivity) {
                refreshProState()

                // hasRecommendations works as a one-shot flag. It is cleared first, so a later
                // emission only refreshes the pro state and does not repeat the spinner teardown,
                // the restore notice or the analytics.
                if (hasRecommendations) {
                    hasRecommendations = false

                    val bind = binding as ActivitySettingsBinding
                    bind.ivRestoring.visibility = View.GONE
                    bind.ivRestoring.cancelAnimation()
                    // hasAnyPurchase is read here and read again for the event bundle, so both
                    // readings reflect the purchase state at this moment.
                    RestoreResultNotifier.show(this, SubscribeManager.hasAnyPurchase())

                    val bundle = bundleOf(
                        "source" to "setting",
                        "vip_status" to if (SubscribeManager.hasAnyPurchase()) "vip" else "no vip"
                    )
                    // The same bundle and event name are sent to both analytics sinks.
                    AnalyticsManager.logEvent("click_restore", bundle)
                    AnalyticsLogger.logFaEvent(bundle, "click_restore")
                }
            }
        }
    }
}
