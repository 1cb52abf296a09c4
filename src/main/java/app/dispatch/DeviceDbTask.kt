package app.dispatch

import android.util.Log
import app.responses.PairingCountDownTimer
import app.responses.SamsungTvService
import app.video.VideoInterleaver
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager
import com.inmobi.media.Ab_2
import com.inmobi.media.O4_2

/** Consolidates small device/DB-side [Runnable]s. */
class DeviceDbTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_REMIND_HISTORY_CHECK -> Ab_2.a(target as Ab_2)
            KIND_AUTO_PLAY_ICONS -> O4_2.a(target as O4_2)
            // For this kind, target must be a String passed to AirPlayController.connect.
            KIND_ESTABLISH_CONN -> AirPlayController.connect(target as String)
            KIND_START_PAIRING -> {
                val service = target as SamsungTvService
                val timer = PairingCountDownTimer(service)
                // The timer is stored on the service before it starts, so the pairing-cancel kind
                // in BackgroundWorkTask can find and stop it.
                service.pairingTimer = timer
                timer.start()
            }
            KIND_INTERLEAVE_VIDEO -> VideoInterleaver.interleave(target as VideoInterleaver)
            else -> { // any other kind: device insert
                // Any kind outside 0–4 expects a DeviceData target; any other type throws
                // ClassCastException.
                val device = target as PrivateDeviceSearchManager.DeviceData
                try {
                    // Any exception from reading the store or inserting the device is logged and
                    // dropped. The device is not retried.
                    val db = PrivateDeviceSearchManager.searchedDeviceDB
                    db.dao.value.onDevice(device)
                } catch (e: Exception) {
                    Log.e("PrivateDeviceSearchMana", "Database insert new device failed", e)
                }
            }
        }
    }

    private companion object {
        const val KIND_REMIND_HISTORY_CHECK = 0
        const val KIND_AUTO_PLAY_ICONS = 1
        const val KIND_ESTABLISH_CONN = 2
        const val KIND_START_PAIRING = 3
        const val KIND_INTERLEAVE_VIDEO = 4
        // any other kind = device insert into private-upload DB
    }
}
