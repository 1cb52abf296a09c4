/*
 * Runs one of two actions chosen by opcode. Opcode 5 opens ImagePlayActivity for an ImageItem with
 * a shared-element transition from the mini player icon. Every other opcode reports an ErrorType
 * against a device found in DeviceManager.
 */
package app.dispatch

import device.DeviceEvent2 as DeviceEvent
import app.firetv.DeviceInfo
import androidx.core.app.ActivityOptionsCompat
import app.devices.DeviceManager
import device.ErrorType
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import remote.common.media.local.image.ImageItem

class ImageActionRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            5 -> {
                val activity = target as ImageBrowseActivity
                // The transition ties the mini player icon view to the name "playing_thumb".
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.binding.miniPlayer.getIconView(), "playing_thumb")

                activity.startActivity(ImagePlayActivity.ImagePlayIntentFactory.createIntent(activity, argument as ImageItem, "PHOTO"), options.toBundle())
            }
            else -> {
                // The argument cast sits inside the filter lambda, so with an empty device list it
                // never runs and a wrong argument type goes unnoticed.
                val deviceCandidate = DeviceManager.devices.filter { it.id == (argument as DeviceInfo).player.uniqueIdentifier }
                // the last matching device wins
                val device = if (deviceCandidate.isNotEmpty()) deviceCandidate[deviceCandidate.size - 1] else null
                // With no matching id, no event is sent and the error is dropped.
                if (device != null) {
                    DeviceManager.dispatchEvent(DeviceEvent(DeviceEvent.Type.ERROR, target as ErrorType, device))
                }
                return
            }
        }
    }
}
