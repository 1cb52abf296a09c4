package app.ui.dialog

import app.cast.util.MainThreadRunner
import app.dispatch.ActionRunnable5
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import device.DeviceEvent2
import device.DeviceEventListener

/**
 * The mini player's device listener. A device status event goes to ActionRunnable5 kind 5 on the
 * main thread (it ends the cast when the TV disconnected while the mini player shows); every
 * event then re-checks whether the mini player should still show.
 */
class DeviceStatusListener(private val view: MiniPlayerView) : DeviceEventListener {
    override fun onDeviceEvent(event: DeviceEvent2) {
        if (event.type == DeviceEvent2.Type.DEVICE_STATUS) {
            MainThreadRunner.post { ActionRunnable5(5, event, view).run() }
        }
        MainThreadRunner.post { view.animateVisibility(false) }
    }
}
