/*
 * Handles a tap on a recommended app row. It logs the row's event name to both analytics sinks
 * with an empty bundle, then tries to launch the row's package. If that throws, it opens the row's
 * url with an ACTION_VIEW intent and shows a toast if that also fails.
 */
package app.dispatch

import app.cast.util.showToast
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import analytics.AnalyticsLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import remote.market.analytics.AnalyticsManager

/**
 * Click on a recommended app in Settings: target is the SettingsActivity. type is not read.
 */
class ResultCallback2(@JvmField val target: Any?, @JvmField val type: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val activity = target as SettingsActivity
        // The position indexes the adapter data directly, so an out-of-range position throws
        // before anything is logged.
        val app = activity.recommendAdapter.data[i]
        val eventName = app.logEvent
        val bundle = Bundle()
        AnalyticsManager.logEvent(eventName, bundle)
        AnalyticsLogger.log(bundle, eventName)

        val packageName = app.packageName
        val link = app.url

        try {
            val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
            activity.startActivity(intent)
            // Returning here skips the link fallback only when startActivity completes. Any
            // exception is printed and the url path runs instead.
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Open the link in a browser when the app cannot be launched
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // This toast is shown for any exception from startActivity, not only a missing
            // browser.
            showToast("No browser found on your device!")
        }
    }
}
