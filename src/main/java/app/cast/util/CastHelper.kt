package app.cast.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.view.RateUsDialog
import device.DeviceInfo
import remote.common.media.MediaItem

/**
 * Rating the app (the app's own rate-us dialog and the store page it leads to), and starting a
 * cast once the connect gate has a TV.
 */
object CastHelper {

    /**
     * The connect gate's outcome: with a TV connected the item is cast (onStarted runs once it
     * started); without one nothing is cast.
     */
    fun startCastIfPlay(item: MediaItem, onStarted: (() -> Any?)?, device: DeviceInfo?) {
        if (device != null) CastPlayerHolder.play(item, onStarted)
    }

    fun rateApp(activity: SettingsActivity) {
        RateUsDialog(activity).setDefaultOnRateUsListener().show()
    }

    /** Opens this app's store page: the store app when there is one, else the web page. */
    fun openStorePage(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
                showToast("No browser found on your device!")
            }
        }
    }
}
