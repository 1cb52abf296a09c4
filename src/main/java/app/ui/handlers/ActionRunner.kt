/*
 * Acts as a no-argument function whose type chooses an action on the activity. 0 returns a new
 * DownloadDialog, 1 opens the media player, 2 logs an event and opens the web browser screen, and
 * any other value returns the restore button view. Callers get different return types per type, so
 * each caller must know which type it built.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import remote.market.analytics.AnalyticsManager

class ActionRunner(
    val target: AppCompatActivity,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        0 -> {
            val activity = target as GoogleDriveActivity
            DownloadDialog(activity.supportFragmentManager)
        }
        1 -> {
            val activity = target as GooglePhotosActivity
            activity.openMediaPlayer()
            Unit
        }

        2 -> {
            // 构造埋点的参数
            val eventParams = Bundle()
            // The same event name and the same empty Bundle go to both loggers, which take their
            // arguments in opposite order.
            AnalyticsManager.logEvent("home_youtube", eventParams)
            AnalyticsLogger.logEvent(eventParams, "home_youtube")

            val activity = target as MainActivity
            val webBrowserIntent = Intent(activity, WebBrowseActivity::class.java)
            // These extra keys must match the names the browser activity reads from its intent.
            webBrowserIntent.putExtra("url", "https://www.youtube.com/")
            webBrowserIntent.putExtra("CastModuleType", "YOUTUBE")
            activity.startActivity(webBrowserIntent)
            Unit
        }
        else -> {
            val activity = target as SubscribeActivity
            // The view is only looked up and returned; nothing is done to it here.
            activity.findViewById<TextView>(R.id.btn_restore)
        }

    }


}
