/*
 * Logs a troubleshoot click, then opens the given link in a browser from the settings screen.
 */
package app.ui.handlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.cast.util.showToast

class OpenBrowserAction(
    private val activity: SettingsActivity,
    private val link: String,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val bundle = Bundle()
        AnalyticsManager.logEvent("click_troubleshoot", bundle)
        AnalyticsLogger.log(bundle, "click_troubleshoot")
        val uri = Uri.parse(link)
        val intent = Intent("android.intent.action.VIEW", uri)
        // Any exception from startActivity, such as no app handling the VIEW intent, is caught and
        // shown as a toast, so a malformed or unhandled link does not crash the screen.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            "No browser found on your device!".showToast()
        }
    }
}
