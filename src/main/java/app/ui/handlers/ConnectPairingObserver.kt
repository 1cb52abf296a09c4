/*
 * Handles two streams by kind. Kind 0 takes a device event and opens ConnectActivity's PIN dialog
 * only when a REQUIRE_PAIRING event carries the PIN_CODE pairing type. Any other kind treats the
 * data as a Double and passes it to GoogleDriveActivity's download dialog as progress.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.connectsdk.service.DeviceService
import device.DeviceEvent
import device.DeviceEvent2
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity

class ConnectPairingObserver(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val event = data as DeviceEvent2
                if (event.value == DeviceEvent.CustomEvent.REQUIRE_PAIRING) {
                    val type = event.extra
                    // Other pairing types and other events show no dialog.
                    if (type as DeviceService.PairingType == DeviceService.PairingType.PIN_CODE) {
                        (activity as ConnectActivity).showPinDialog()
                    }
                }
            }
            else -> {
                val progress = data as Double
                (activity as GoogleDriveActivity).downloadDialog.updateProgress(progress)
            }
        }
    }
}
