package pro

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * The Smart TV screen's start for users who may mirror: mirroring there runs through the phone's
 * own screen cast, so this opens the system cast settings where the TV is picked.
 */
object ProGate {
    fun showPaywall(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
