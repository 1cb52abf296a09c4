package app.dispatch

import android.net.Uri
import android.widget.ImageView
import device.DeviceEvent2 as DeviceEvent
import app.firetv.DeviceInfo
import app.devices.DeviceManager
import device.ErrorType
import com.applovin.impl.mediation.b_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.z2_2
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.D9_2
import com.inmobi.media.Q8_2
import com.inmobi.media.T8_2
import com.inmobi.media.o6_2
import com.inmobi.media.we
import remote.common.media.local.image.ImageItem

/**
 * Runs one action chosen by opcode. Each branch casts target and argument to the types it expects,
 * so a mismatched pair throws ClassCastException.
 */
class ImageActionRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> D9_2.a(target as Q8_2, argument as T8_2)
            1 -> o6_2.x(target as o6_2, argument as AdMetaInfo)
            2 -> we.a(target as we, argument as Map<*, *>)
            3 -> b_2.a(target as b_2, argument as z2_2)
            4 -> ImageViewUtils.f(target as Uri, argument as ImageView)
            5 -> {
                val activity = target as ImageBrowseActivity
                val options = n1.b_2.a(activity.binding.miniPlayer.iconView, activity)

                activity.startActivity(ImagePlayActivity.ImagePlayIntentFactory.createIntent(activity, argument as ImageItem, "PHOTO"), options.a.toBundle())
            }
            else -> {
                // Devices are matched by the player's unique identifier. With no match, no error
                // event is sent.
                val deviceCandidate = DeviceManager.devices.filter { it.id == (argument as DeviceInfo).player.uniqueIdentifier }
                // the last matching device wins
                val device = if (deviceCandidate.isNotEmpty()) deviceCandidate[deviceCandidate.size - 1] else null
                if (device != null) {
                    // target is the error type. The event carries the matched device, not the
                    // DeviceInfo argument.
                    DeviceManager.dispatchEvent(DeviceEvent(DeviceEvent.Type.ERROR, target as ErrorType, device))
                }
                return
            }
        }
    }
}
