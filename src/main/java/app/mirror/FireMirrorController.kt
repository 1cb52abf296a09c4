/*
 * Starts Fire TV mirroring in two steps. startMirror asks FireReceiverController to check the
 * receiver, and the MirrorCallback passed with it either starts the mirror or reports a stop,
 * depending on the result. Receiver status reaches MirrorStateListener through the
 * FireMirrorStatusListener registered by init, which must run before mirrorStateListener is read.
 */
package app.mirror

import androidx.fragment.app.FragmentActivity
import device.DeviceInfo
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.bean.TriggerInstallSource
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController

/**
 * Mirrors to a Fire TV once the state of its receiver has been checked.
 */
object FireMirrorController : MirrorController {
    lateinit var mirrorStateListener: MirrorStateListener
    fun init(app: CastApp) {
        mirrorStateListener = MirrorStateListener

        // Each init call registers a new listener instance.
        var mirrorStatusListener = FireMirrorStatusListener()
        FireReceiverController.addMirrorStatusListener(mirrorStatusListener)
    }

    override fun stopMirror() {
        FireReceiverController.stopMirror()
    }

    fun isMirroring(): Boolean = FireReceiverController.isMirror()


    override fun enableAudio() {
        FireReceiverController.getMirrorStartParams().enableAudio = true
    }

    override fun startMirror(activity: FragmentActivity, device: DeviceInfo) {
        FireReceiverController.checkReceiverState(device, TriggerInstallSource.MIRROR, MirrorCallback(MirrorCallback.FIRETV_GOOGLECAST, device, activity))
    }
}
