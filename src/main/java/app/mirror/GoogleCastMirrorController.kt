/*
 * Mirrors the screen to a Google Cast device by IP and port. GoogleCastSenderManager is configured
 * in init, and the address is read from the MediaRouter route at start. Progress comes through the
 * CastEventListener that init registers, except when no usable address is found. currentDeviceName
 * is shared state: the Fire TV listeners also read it and MirrorCallback writes it.
 */
package app.mirror

import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.media.MediaRouter
import device.DeviceInfo
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.googlecast_sender.GoogleCastSenderManager
import com.google.android.gms.cast.CastDevice

object GoogleCastMirrorController: MirrorController {
    internal lateinit var mirrorStateListener: MirrorStateListener
    internal var currentDeviceName = ""

    fun init(app:CastApp) {
        mirrorStateListener = MirrorStateListener
        GoogleCastSenderManager.init(app)
        GoogleCastSenderManager.addListener(CastEventListener())
        // Only on Android 10 (API 29) and later are size and bitrate set, to 1920x1080 at
        // 4,000,000 bit/s. Older versions keep whatever the manager already holds.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GoogleCastSenderManager.videoWidth = 1920
            GoogleCastSenderManager.videoHeight = 1080
            GoogleCastSenderManager.videoBitrate = 4000 * 1000
        }

        GoogleCastSenderManager.videoFrameRate = 30
        GoogleCastSenderManager.notificationIcon = R.mipmap.ic_launcher
        GoogleCastSenderManager.notificationTitle = app.getString(R.string.mirror_notification_title_webview_message)
        GoogleCastSenderManager.notificationClickTargets = arrayListOf(
            Intent(
                app,
                DirectMirrorActivity::class.java
            )
        )
    }

    override fun stopMirror() {
        GoogleCastSenderManager.stop()
    }

    fun isMirroring(): Boolean = GoogleCastSenderManager.isMirror()

    override fun enableAudio() {
        GoogleCastSenderManager.enabledAudio = true
    }

    override fun startMirror(activity: FragmentActivity, device: DeviceInfo) {
        currentDeviceName = device.id
        val routeInfo = device.data as? MediaRouter.RouteInfo
        val cm = CastDevice.getFromBundle(routeInfo?.extras)
        val ip = cm?.inetAddress?.hostAddress
        // A missing Cast device gives a null ip and a port of 0, and both fail the check below.
        val port = cm?.servicePort ?: 0
        if(cm!=null && cm.hasIPv4Address() && ip!=null && port > 0) {
            GoogleCastSenderManager.start(activity, ip, port)
        } else {
            mirrorStateListener.onError(currentDeviceName)
        }
    }
}
