/*
 * Runs one of three device jobs chosen by kind: an AirPlay connect with a string target, starting
 * a pairing countdown for a Samsung TV service, or writing one device row to the searched-device
 * database.
 */
package app.dispatch

import android.util.Log
import app.responses.PairingCountDownTimer
import app.responses.SamsungTvService
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager

/** Consolidates small device/DB-side [Runnable]s. */
class DeviceDbTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_ESTABLISH_CONN -> AirPlayController.connect(target as String)
            KIND_START_PAIRING -> {
                val service = target as SamsungTvService
                val timer = PairingCountDownTimer(service)
                // The timer is stored on the service before it starts, so the cancel job in
                // BackgroundWorkTask can find and stop it.
                service.pairingTimer = timer
                timer.start()
            }
            else -> { // any other kind: device insert
                val device = target as PrivateDeviceSearchManager.DeviceData
                try {
                    // Any exception while reaching the database or inserting is logged and
                    // dropped, so the device goes unsaved while the caller carries on.
                    val db = PrivateDeviceSearchManager.searchedDeviceDB
                    db.dao.onDevice(device)
                } catch (e: Exception) {
                    Log.e("PrivateDeviceSearchMana", "Database insert new device failed", e)
                }
            }
        }
    }

    private companion object {
        const val KIND_ESTABLISH_CONN = 2
        const val KIND_START_PAIRING = 3
        // any other kind = device insert into private-upload DB
    }
}
