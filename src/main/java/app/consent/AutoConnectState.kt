package app.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.cast.util.PreferenceStore
import app.cast.util.launchForResult
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import device.DeviceInfo
import device.DeviceKind

/**
 * App-wide connect state: the auto-connect target an app link or install referrer brought
 * ([info], "ip##port##name"), the flags of that flow, the app's preferences, and the connect-first
 * gate every cast job passes: with a TV connected the job runs at once, otherwise the connect
 * screen opens and the job gets whether a TV is connected when it returns.
 */
object AutoConnectState {
    /** The decoded app-link info, empty when the app was opened normally. */
    var info: String = ""

    /** An auto-connect from an app link is under way (set by AutoConnectLauncher). */
    var autoConnecting = false

    val isAutoConnecting: Boolean get() = autoConnecting

    /** The app has come to the foreground once since it started. */
    var isConnectedOnce = false

    var foregroundEntered = false

    @get:JvmName("preferencesValue")
    private val preferences by lazy { PreferenceStore(CastApp.getInstance(), "SP_APP_STATE") }

    fun prefs(): PreferenceStore = preferences

    fun getPreferences(): PreferenceStore = preferences

    @JvmStatic
    fun getPrefs(): PreferenceStore = preferences

    /** The app was installed from a TV's QR code (the referrer carried auto-connect info). */
    fun isScanQrUser(): Boolean = prefs().prefs.getBoolean("SP_FIRST_INSTALL_WITH_AUTO_SCAN", false)

    /** The QR-code install flow applies: it picks the plan style and product ids. */
    fun isEnabled(): Boolean = isScanQrUser()

    /** The app was opened for an AirPlay receiver (its link carried a target). */
    val isAirPlayReceiver: Boolean get() = info.isNotEmpty()

    val isAirplayReceiver: Boolean get() = isAirPlayReceiver

    /** Ads are only requested while the phone is on a network. */
    fun canShowAds(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetwork != null

    /**
     * Runs [callback] with true when a TV is connected; otherwise opens the connect screen and
     * runs it, once the screen returns, with whether a TV is connected then.
     */
    fun proceed(activity: Activity, callback: (Boolean) -> Unit) {
        if (DeviceConnectionManager.getConnectedDevice() != null) {
            callback(true)
            return
        }
        (activity as? FragmentActivity)?.launchForResult(
            ActivityResultContracts.StartActivityForResult(),
            Intent(activity, ConnectActivity::class.java)
        ) {
            callback(DeviceConnectionManager.getConnectedDevice() != null)
        }
    }

    // The gate under the names the cast jobs call it by.
    fun ensureConnected(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    @JvmName("ensureConnectedDevice")
    fun ensureConnected(activity: Activity, callback: (DeviceInfo?) -> Unit) =
        proceed(activity) { callback(if (it) DeviceConnectionManager.getConnectedDevice() else null) }

    fun autoConnect(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    fun prompt(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    fun execute(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    fun handle(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    fun request(activity: Activity, callback: (Boolean) -> Unit) = proceed(activity, callback)

    /** Runs [block] only once a TV is connected. */
    fun checkAndRun(activity: Activity, block: () -> Unit) = proceed(activity) { if (it) block() }

    /** The gate for a feature such as mirroring: it needs a connected TV. */
    fun requestConsentInfo(activity: Activity, kind: DeviceKind, callback: (Boolean) -> Unit) =
        proceed(activity, callback)
}
