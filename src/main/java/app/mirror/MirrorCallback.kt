/*
 * Packs a deferred action and two untyped arguments into a function object, so
 * FireMirrorController can hand it to an API that later calls it with one result value. The type
 * code selects how first, second and that result are cast and used.
 */
package app.mirror

import app.cast.util.MainThreadRunner
import androidx.fragment.app.FragmentActivity
import device.DeviceInfo
import app.firetv.FireTvController
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController

class MirrorCallback internal constructor(
    private val type: Int,
    private val first: Any,
    private val second: Any
) :
    (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when(type) {
            FIRETV_GOOGLECAST -> {
                // These casts are unchecked, so a null or wrongly typed argument throws instead of
                // falling through.
                val canStart = param as Boolean
                val deviceInfo = first as DeviceInfo
                // True records the device id for the Fire status listener and starts the Fire TV
                // mirror. False only reports a stop.
                if (canStart) {
                    GoogleCastMirrorController.currentDeviceName = deviceInfo.id
                    FireReceiverController.startMirror(second as FragmentActivity, false)
                } else {
                    FireMirrorController.mirrorStateListener.onStop(deviceInfo.id)
                }
            }
            else -> {
                // Here first and second are Strings and param is an Int. -1 (the send failed)
                // drains again after 200 ms instead of at once.
                val launchType = param as Int
                if (-1 != launchType) {
                    FireTvController.drainCommandQueue(first as String, second as String)
                } else {
                    MainThreadRunner.mainHandler.postDelayed({ FireTvController.drainCommandQueue(first as String, second as String) }, 200)
                }
            }
        }
    }

    companion object {
        const val FIRETV_GOOGLECAST: Int = 0
    }
}
