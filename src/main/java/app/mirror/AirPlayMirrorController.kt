/*
 * Adapts the AirPlay sender library to MirrorController and passes its callbacks on to the shared
 * MirrorStateListener object. init must run first. It fills the lateinit listener and params
 * fields, registers this object for AirPlayController status callbacks and builds the notification
 * settings that startMirror hands to the library. startMirror stores the device id, and every
 * later start, streaming or stop report carries that stored id, not the uuid passed to a callback.
 */
package app.mirror

import airplay.mirror.AirPlayState
import airplay.mirror.AirplayMirrorParams
import airplay.mirror.MirrorStatus
import androidx.fragment.app.FragmentActivity
import android.content.Intent
import device.DeviceInfo
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity

object AirPlayMirrorController: MirrorController, AirPlayController.StatusListener {
    override fun stopMirror() {
        AirPlayController.stopMirror()
    }

    private lateinit var mirrorStateListener:MirrorStateListener
    private lateinit var mirrorParams:AirplayMirrorParams
    private var currentUuid = ""

    /**
     * This only sets a flag on the params object that startMirror passes on, so init must have run
     * and the call must come before startMirror.
     */
    override fun enableAudio() {
        mirrorParams.enableAudio = true
    }

    override fun onMirrorStopped(uuid: String) {
        mirrorStateListener.onStop(currentUuid)
    }

    override fun onMirrorStarted(uuid: String) {

    }

    override fun startMirror(activity: FragmentActivity, device: DeviceInfo) {
        currentUuid = device.id
        AirPlayController.startMirror(activity, mirrorParams)
        mirrorStateListener.onStart(currentUuid)
    }

    /**
     * Only DISCONNECTED and STREAMING reach the listener. The connecting, connected and pairing
     * steps produce no call.
     */
    override fun onMirrorStatusChanged(uuid: String, status: MirrorStatus) {
        when (status) {
            MirrorStatus.DISCONNECTED -> {
                mirrorStateListener.onStop(currentUuid)
            }
            MirrorStatus.CONNECTING -> {}
            MirrorStatus.CONNECTED -> {}
            MirrorStatus.PAIRING_REQUESTED -> {}
            MirrorStatus.STREAMING -> {
                mirrorStateListener.onMirroring(currentUuid)
            }
        }
    }

    override fun onStateChanged(state: AirPlayState) {}

    override fun onError(msg: String) {}

    override fun onDeviceConnected(uuid: String, flag: Boolean) {}

    override fun onDeviceDisconnected(uuid: String, flag: Boolean) {}

    fun init(app:CastApp) {
        mirrorStateListener = MirrorStateListener
        AirPlayController.addStatusListener(this)
        mirrorParams = AirplayMirrorParams(
            notificationTitle = app.getString(R.string.app_name),
            notificationContent = app.getString(R.string.app_no),
            notificationClickTargets = arrayListOf(Intent(app, DirectMirrorActivity::class.java))
        )
    }

    /**
     * This is true for every status except DISCONNECTED, so connecting or pairing also counts as
     * mirroring.
     */
    fun isMirroring(): Boolean = AirPlayController.mirrorStatus != MirrorStatus.DISCONNECTED
}
