package app.cast.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.view.RateUsDialog

/**
 * Rating the app: the app's own rate-us dialog and the store page it leads to.
 */
object CastHelper {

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
