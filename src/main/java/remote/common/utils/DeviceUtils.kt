package remote.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.dalvevan.cast.universal.CastApp
import java.io.IOException
import java.net.ServerSocket

object DeviceUtils {
    const val ZERO = 0

    /**
     * Lookup order is SIM, then network, then the OS locale. Passing returnLocaleCountryOnly =
     * true skips straight to the locale. Telephony values are only accepted when exactly two
     * characters long.
     */
    fun getCountryCode(
        app: CastApp,
        returnLocaleCountryOnly: Boolean,
    ): String {
        if (!returnLocaleCountryOnly) {
            // method 1. sim card
            try {
                val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (telephonyManager.simCountryIso.length == 2) { // SIM country code is available
                    return telephonyManager.simCountryIso
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // method 2. network
            try {
                val telephonyManager =
                    app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // On CDMA phones the network country is not read, so the lookup falls through to
                // the locale.
                if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    // device is not 3GPP or WCDMA device
                } else { // device is 3GPP or WCDMA device
                    if (telephonyManager.networkCountryIso.length == 2) { // network country code is available
                        return telephonyManager.networkCountryIso
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // method 3. country of OS
        return try {
            // This is the first configured locale's country, which can be empty. Any exception
            // here yields "".
            app.resources.configuration.locales.get(0).country
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Find a free TCP/IP port to use.
     * @param start the port number to start looking for available free TCP/IP ports
     * @return the first free TCP/IP port or -1 if the end of the port range is reached (i.e, 65535)
     */
    fun findFreePort(start: Int): Int {
        val end = 65535
        var i = start
        while (i < end) {
            val ss: ServerSocket
            try {
                ss = ServerSocket(i)
            } catch (ignored: IOException) {
                i += 5
                continue
            }
            ss.close()
            break
        }

        // could not find a free port
        return if (i >= end) -1 else i
    }

    /** The device's Android ID (Settings.Secure.ANDROID_ID), "" when unavailable. */
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getWifiIpAddress(context: Context): String {
        try {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress =
                wifiManager.connectionInfo.ipAddress

            // The first octet of the address is held in the lowest byte
            return (ipAddress and 0xff).toString() + "." +
                    (ipAddress shr 8 and 0xff) + "." +
                    (ipAddress shr 16 and 0xff) + "." +
                    (ipAddress shr 24 and 0xff)
        } catch (ex: Exception) {
            return ""
        }
    }

    /**
     * Get current version code of this app
     * @return current version code
     */
    fun getAppVersionCode(context: Context): Int {
        // Stays -1 when the package lookup throws NameNotFoundException.
        var versionCode = -1
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0x00004000)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }
}
