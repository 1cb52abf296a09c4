package app.consent

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network check of the cloud screens: they list and download only while the phone is online.
 */
object CastCompanionHelper {

    @Suppress("DEPRECATION")
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
