/*
 * Routes a launch that carries an IP, port and device name toward the connect screen for an
 * automatic connection. startAutoConnect stores its arguments in this singleton's shared fields
 * and raises AutoConnectState.autoConnecting. It calls onFinished at once when any target value is
 * empty, or when a real Apple connection already uses the requested port. Otherwise it logs a
 * guide event and starts ConnectActivity for a result from the splash activity, passing the target
 * as extras. The fields keep the last request after the call returns.
 */
package app.device.connect

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import android.os.Bundle
import app.airplay.discovery.DiscoveredDevice
import app.codec.AnalyticsEventLogger
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import device.DeviceInfo
import app.ui.handlers.SplashNavigationAction
import app.cast.util.launchForResult
import device.DeviceType
import remote.market.analytics.AnalyticsManager
import app.consent.AutoConnectState
import analytics.AnalyticsLogger

object AutoConnectLauncher {
    /**
     * Splash screen that hosts the launch; it stays referenced after the call until the next
     * request replaces it.
     */
    var activity: SplashActivity? = null
    /**
     * Splash continuation; it stays a no-op until startAutoConnect sets it.
     */
    var onFinished: () -> Unit = {}
    var ip = ""
    var port = ""
    var deviceName = ""
    var connectedDevice: DeviceInfo? = null

    fun startAutoConnect(
        splashActivity: SplashActivity,
        ip: String,
        port: String,
        deviceName: String,
        action: SplashNavigationAction
    ) {
        val bundle = Bundle()
        AnalyticsManager.logEvent("open_app_with_ip_port", bundle)
        AnalyticsLogger.instance.log(bundle, "open_app_with_ip_port")
        val startTime = System.currentTimeMillis()

        this.ip = ip
        this.port = port
        this.deviceName = deviceName
        this.activity = splashActivity
        this.onFinished = action
        // Set before the empty-value check, so the flag stays raised even when the call finishes
        // at once.
        AutoConnectState.autoConnecting = true

        // Any empty value ends the attempt without opening the connect screen, and navigation
        // continues through onFinished.
        if (ip.isEmpty() || port.isEmpty() || deviceName.isEmpty()) {
            onFinished.invoke()
            return
        }

        // Already connected to the requested device: nothing left to do.
        DeviceConnectionManager.instance
            .getConnectedDevice()?.let {
                // Only Apple devices with a real connection are compared; for any other device the
                // connect screen opens as usual.
                if (it.type == DeviceType.APPLE && DeviceConnectionManager.realConnection) {
                    // Apple entries are expected to carry DiscoveredDevice data here.
                    val d = it.data as DiscoveredDevice
                    // A port string that does not parse as an Int never matches.
                    if (d.port == this.port.toIntOrNull()) {
                        onFinished.invoke()
                        return
                    }
                }
            }

        val guideBundle = Bundle()
        AnalyticsManager.logEvent("guide_connect", guideBundle)
        AnalyticsLogger.instance.log(guideBundle, "guide_connect")

        // Open the connect screen with the auto-connect target.
        val context = activity
        val source = ConnectTrigger.AUTO
        val hostActivity: SplashActivity? = context
        // The connect screen reads its target from these extras; onFinished runs once it returns
        // (see AnalyticsEventLogger).
        if (hostActivity != null) {
            val intent = Intent(hostActivity, ConnectActivity::class.java)
            intent.putExtra("SOURCE", source)
            intent.putExtra("AUTO_CONNECT_IP", this.ip)
            intent.putExtra("AUTO_CONNECT_PORT", this.port)
            intent.putExtra("AUTO_CONNECT_DEVICE", this.deviceName)
            // When the connect screen returns, the outcome is logged and the splash routes on.
            hostActivity.launchForResult(ActivityResultContracts.StartActivityForResult(), intent,
                ActivityResultCallback { AnalyticsEventLogger(1)(it) })
            return
        }
        if (context != null) {
            val intent = Intent(context, ConnectActivity::class.java)
            intent.putExtra("SOURCE", source)
            intent.putExtra("AUTO_CONNECT_IP", this.ip)
            intent.putExtra("AUTO_CONNECT_PORT", this.port)
            intent.putExtra("AUTO_CONNECT_DEVICE", this.deviceName)
            context.startActivity(intent)
        }
    }
}
