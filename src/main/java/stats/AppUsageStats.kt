package stats

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsLogger
import app.cast.util.PreferenceStore
import device.DeviceInfo
import remote.market.analytics.AnalyticsManager

/**
 * Usage counters kept in the "statstics" preferences (open count, first open day, last logon day,
 * successful casts) and the events that carry them, sent to both analytics sinks.
 */
object AppUsageStats {

    private const val DAY_MILLIS = 1000L * 60 * 60 * 24

    lateinit var spUtils: PreferenceStore

    /** Reads the preferences file once off the main thread, so later reads are served from memory. */
    fun load(context: Context) {
        spUtils.prefs.all
    }

    /** A return from the background counts as one more app open. */
    fun onAppForeground() {
        spUtils.putInt(getTotalOpenAppCount() + 1, "SP_APP_OPEN_COUNT")
    }

    fun getTotalOpenAppCount(): Int = spUtils.prefs.getInt("SP_APP_OPEN_COUNT", 0)

    fun totalOpenAppCount(): Int = getTotalOpenAppCount()

    /** Days since the first open (0 on that day). */
    fun getFirstOpenDays(): Int {
        val firstDay = spUtils.prefs.getInt("SP_FIRST_OPEN_DAY", -1)
        if (firstDay < 0) return 0
        return (System.currentTimeMillis() / DAY_MILLIS).toInt() - firstDay
    }

    fun firstOpenDays(): Int = getFirstOpenDays()

    fun castSuccessCount(): Int = spUtils.prefs.getInt("SP_CAST_SUCCESS_COUNT", 0)

    /** The device's kind as the events name it, e.g. "roku" or "samsung_tizen". */
    fun deviceSource(deviceInfo: DeviceInfo): String = deviceInfo.type.name.lowercase()

    fun sourceOf(deviceInfo: DeviceInfo): String = deviceSource(deviceInfo)

    /** "<type>,<name>" of the device, e.g. "LG_WEBOS,Living room TV". */
    fun appDeviceInfo(device: DeviceInfo?): String = "${device?.type ?: "NONE"},${device?.name ?: "NONE"}"

    fun logEvent(eventName: String, params: Bundle) {
        AnalyticsManager.logEvent(eventName, params)
        AnalyticsLogger.log(params, eventName)
    }

    fun report(eventName: String, params: Bundle) = logEvent(eventName, params)
}
