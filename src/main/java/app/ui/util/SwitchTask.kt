/*
 * Runs one of five actions chosen by kind, with target cast to the type that action needs. Kind 0
 * checks through a class loader whether WindowExtensionsProvider exposes a public
 * getWindowExtensions that returns WindowExtensions. Kind 1 builds a DownloadDialog, kind 2
 * dismisses a dialog, and kind 3 logs a click event. Any other kind sends to an address through
 * HttpsRemoteController. A wrong target type for the chosen kind throws ClassCastException.
 */
package app.ui.util

import android.os.Bundle
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.view.AutoConnectDialog
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import firetv.remote.HttpsRemoteController
import java.lang.reflect.Modifier
import remote.market.analytics.AnalyticsManager

internal class SwitchTask(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = target as ValueHolder
                val loader = holder.value as ClassLoader
                val providerClass = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val getter = providerClass.getDeclaredMethod("getWindowExtensions")
                val extClass = (holder.value as ClassLoader).loadClass("androidx.window.extensions.WindowExtensions")
                // Both classes come from the same loader, so the type comparison is meaningful; a
                // missing class or method throws from the lookups above and is not caught here.
                return getter.returnType == extClass && Modifier.isPublic(getter.modifiers)
            }
            1 -> {
                val activity = target as GooglePhotosActivity
                val fm = activity.supportFragmentManager
                return DownloadDialog(fm)
            }
            2 -> {
                val dialog = target as AutoConnectDialog
                return try {
                    dialog.dismissAllowingStateLoss()
                    Unit
                } catch (e: Exception) {
                    // Fall back to removing the dialog through a transaction on its parent manager
                    try {
                        // If this fallback also fails, the error is swallowed; the task ends
                        // normally either way.
                        dialog.parentFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
                    } catch (_ignored: Exception) {
                        Unit
                    }
                }
            }
            3 -> {
                val bundle = Bundle()
                AnalyticsManager.logEvent("app_open_user_click", bundle)
                AnalyticsLogger.logEvent(bundle, "app_open_user_click")
                return Unit
            }
            else -> {
                // Reached for every kind other than 0 to 3, including negative values.
                val ip = target as String
                HttpsRemoteController.send(ip)
                return Unit
            }
        }
    }
}
