/*
 * Runs one of five actions chosen by the type code and returns the result as Any. The actions are
 * inflating the net-disk layout, cancelling a Google Drive download, opening Google Photos after
 * logging, building a web-source link adapter, or disconnecting a device. Depending on the code,
 * callers get a View, an adapter or Unit, and data must have the type that the code expects or the
 * cast throws.
 */
package app.ui.handlers

import android.os.Bundle
import android.content.Intent
import android.view.View
import analytics.AnalyticsLogger
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog
import app.drive.CloudSource
import app.devices.DeviceManager
import device.DeviceInfo
import device.DeviceType
import remote.market.analytics.AnalyticsManager

class SwitchedSupplier(
    private val data: Any,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any = when (type) {
        // Passing a null root inflates the view detached, without layout params from a parent.
        0 -> View.inflate(data as DropBoxActivity, R.layout.activity_net_disk, null)
        1 -> {
            (data as GoogleDriveActivity).viewModel.cancelDownload(CloudSource.GoogleDrive)
            // Unit is returned explicitly so that the branch yields a value.
            Unit
        }
        2 -> {
            val bundle = Bundle()
            AnalyticsManager.logEvent("home_google_photos", bundle)
            AnalyticsLogger.logFaEvent(bundle, "home_google_photos")

            val context = data as MainActivity
            // startActivity returns Unit, so this branch also yields Unit.
            context.startActivity(Intent(context, GooglePhotosActivity::class.java))
        }
        3 -> {
            val dialog = data as WebSourceDialog
            val list = dialog.mediaItems
            // The adapter wraps the dialog's current mediaItems list.
            WebSourceDialog.MediaLinkAdapter(R.layout.item_web_source, list)
        }
        else -> {
            val deviceInfo = data as DeviceInfo
            // Apple devices are disconnected through AirPlayController, and every other type
            // through DeviceManager.
            if (deviceInfo.type == DeviceType.APPLE) {
                AirPlayController.disconnect()
            } else {
                DeviceManager.disconnect(deviceInfo)
            }
            Unit
        }
    }
}
