package app.dispatch

import android.widget.ImageView
import app.cast.util.animateFade
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import device.DeviceEvent2
import device.ConnectionState as DeviceStatus

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class CallbackTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                (target as ImageView).animateFade(true)
                (arg as SubscribeActivity).isCloseVisible = true
            }
            else -> {
                target as DeviceEvent2
                val state = target.value as DeviceStatus
                arg as ConnectViewModel
                arg.statusData.setValue(state)
            }
        }
    }
}
