package app.ui.dialog

import app.cast.util.MainThreadRunner
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import device.DeviceEvent2
import device.DeviceEventListener

/** Hides the mini player once no TV is connected any more. */
class DeviceStatusListener(private val view: MiniPlayerView) : DeviceEventListener {
    override fun onDeviceEvent(event: DeviceEvent2) {
        MainThreadRunner.post { view.animateVisibility(false) }
    }
}
