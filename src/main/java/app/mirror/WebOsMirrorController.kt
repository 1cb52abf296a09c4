/*
 * Mirrors to a browser-based receiver through WebMirrorManager. init configures the manager,
 * starts its worker thread and subscribes this object to events, and it must run before
 * startMirror posts to that thread. startMirror starts the servers and screen capture. onEvent
 * then drives the session: CAPTURE_READY opens the page in an LG webOS TV browser, status changes
 * go to the shared MirrorStateListener, and custom events feed analytics and mute handling.
 * stopMirror ends the stream and closes the launched browser.
 */
package app.mirror

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsLogger
import app.capture.MirrorCaptureManager
import app.capture.MirrorStartParams
import app.capture2.VideoRenderType
import device.DeviceInfo
import device.connect.DeviceEntry
import device.DeviceType
import app.dispatch.MediaServerTask
import app.mirror2.MirrorEvent
import app.mirror2.MirrorEventType
import app.mirror2.MirrorState
import app.mirror2.ServerStartTask
import app.mirror2.WebMirrorManager
import bundle.BundleFactory
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import remote.common.utils.DeviceUtils
import remote.market.analytics.AnalyticsManager
import org.json.JSONObject

object WebOsMirrorController:MirrorController, WebMirrorManager.MirrorEventListener {
    /**
     * AppLaunchCallback sets this when the browser launch succeeds, and stopMirror uses it to
     * close that app.
     */
    private var launchSession: LaunchSession? = null
    private var currentDeviceName:String = ""
    private var currentDevice:DeviceInfo? = null
    private lateinit var mirrorStateListener: MirrorStateListener

    override fun stopMirror() {
        WebMirrorManager.stop()

        // Closing needs both a stored launch session and a DeviceEntry with a Launcher capability.
        // Otherwise only the stream is stopped.
        launchSession?.let { launchSession ->
            (currentDevice?.data as? DeviceEntry)?.let {
                it.device.getCapability(Launcher::class.java)?.closeApp(launchSession, null)
            }
        }
    }

    private fun getStateListener():MirrorStateListener =
        mirrorStateListener

    override fun enableAudio() {
    }

    fun init(app:CastApp) {
        mirrorStateListener = MirrorStateListener
        WebMirrorManager.app = app
        // packetCount also becomes the port in the URL the TV browser is sent to on CAPTURE_READY.
        WebMirrorManager.packetCount = 18000
        WebMirrorManager.ipAddress = "receiver/mirror.html"
        WebMirrorManager.remoteIp = "receiver"
        // The thread is started before its looper is read. The handler built on it runs
        // MediaServerTask here and ServerStartTask in startMirror on that thread.
        WebMirrorManager.thread.start()
        WebMirrorManager.handler = Handler(WebMirrorManager.thread.looper)
        WebMirrorManager.handler.post(MediaServerTask(2))
        // The check keeps repeated init calls from registering this object twice and receiving
        // each event twice.
        if (!WebMirrorManager.listeners.contains(this)) {
            WebMirrorManager.listeners.add(this)
        }
    }

    fun isMirroring(): Boolean = WebMirrorManager.state != MirrorState.DISCONNECTED

    override fun startMirror(activity: FragmentActivity, device: DeviceInfo) {
        currentDeviceName = device.id
        currentDevice = device
        getStateListener().onStart(currentDeviceName)
        val title = activity.getString(R.string.app_name)
        val content = CastApp.getInstance().getString(R.string.app_no)
        val clickTargets = arrayListOf(Intent(activity, DirectMirrorActivity::class.java))
        // Both ports are chosen with DeviceUtils.findFreePort before the state check, and only
        // ServerStartTask uses them.
        val firstPort = DeviceUtils.findFreePort(18001)
        val secondPort = DeviceUtils.findFreePort(18002)
        val ip = device.ip
        // Any state other than DISCONNECTED means a session is already running, so nothing more is
        // started after the onStart report above.
        if (WebMirrorManager.state != MirrorState.DISCONNECTED) {
            return
        }
        WebMirrorManager.targetIp = ip
        // The state becomes CONNECTING before the server task is posted, so a second startMirror
        // right after returns at the check above.
        WebMirrorManager.state = MirrorState.CONNECTING
        WebMirrorManager.notifyStatus(MirrorState.CONNECTING)
        WebMirrorManager.streaming = false
        WebMirrorManager.handler.post(ServerStartTask(firstPort, secondPort))
        MirrorCaptureManager.addListener(WebMirrorManager.captureListener)
        val params = MirrorStartParams(
            true, 1920, 1080, 2000000, 15, 1, VideoRenderType.Default, true,
            "audio/mp4a-latm", 2, 48000, 128000,
            R.mipmap.ic_launcher, title, content, clickTargets
        )
        params.stopped = false
        params.pollIntervalMs = 40L
        MirrorCaptureManager.startCapture(WebMirrorManager.captureCallback, params, activity)
    }

    private class AppLaunchCallback : Launcher.AppLaunchListener
    {
        override fun onSuccess(session: LaunchSession?) {
            launchSession = session
        }

        override fun onError(e: ServiceCommandError?) {
        }
    }

    override fun onEvent(event: MirrorEvent) {
        when(event.eventType) {
            MirrorEventType.STATUS -> {
                when (event.param) {
                    MirrorState.DISCONNECTED -> {
                        getStateListener().onStop(currentDeviceName)
                    }
                    MirrorState.CONNECTING -> {
                    }
                    MirrorState.CAPTURE_READY -> {
                        val deviceInfo = currentDevice
                        // Only LG webOS devices get the browser launched. Other device types get
                        // no launch here.
                        if(deviceInfo?.type == DeviceType.LG_WEBOS) {
                            val url = "http://" + DeviceUtils.getWifiIpAddress(CastApp.getInstance()) + ":" + WebMirrorManager.packetCount
                            (currentDevice?.data as? DeviceEntry)?.let {
                                val webAppLauncher: Launcher = it.device.getCapability(
                                    Launcher::class.java
                                ) ?: return
                                webAppLauncher.launchBrowser(
                                    url,
                                    AppLaunchCallback()
                                )
                            }
                        }
                    }
                    MirrorState.RECEIVER_READY -> {
                    }
                    MirrorState.MIRRORING -> {
                        getStateListener().onMirroring(currentDeviceName)
                    }
                    else -> {}
                }
            }
            MirrorEventType.ERROR -> {
                getStateListener().onStop(currentDeviceName)
                getStateListener().onError(currentDeviceName)
            }
            MirrorEventType.CUSTOM -> {
                // str2 is built as name/version, with "none" for either part only when browser is
                // absent. It is then searched for in the user agent, ignoring case.
                if(event.param == "EVENT_HOST_BROWSER_INFO" && event.data is JSONObject) {
                    val param = event.data as JSONObject
                    val browser = param.optJSONObject("browser")
                    val str2 = StringBuilder()
                    str2.append(browser?.optString("name") ?: "none")
                    str2.append("/")
                    str2.append(browser?.optString("version") ?: "none")
                    val ua = param.optString("ua")
                    val idx = ua.indexOf(str2.toString(), ignoreCase = true)

                    // When found, the part of ua after the matched token is added after a tilde.
                    // For example, Chrome and 79 give Chrome/79 (9 chars), which becomes 10 with
                    // the tilde. With ua "Mozilla Chrome/79 Safari" and idx 8, substring(17) is "
                    // Safari", so source is "Chrome/79~ Safari".
                    if (idx >= 0 && idx < ua.length) {
                        str2.append("~")
                        str2.append(ua.substring(str2.length - 1 + idx))
                        // The source is cut to its first 100 characters before logging.
                        val source =
                            if (str2.length > 100) str2.substring(0, 100) else str2.toString()

                        val bundleOf: Bundle = BundleFactory.of(
                            Pair("source", source)
                        )
                        AnalyticsManager.logEvent("lg_web_info", bundleOf)
                        AnalyticsLogger.log(bundleOf, "lg_web_info")
                    } else {
                        val source =
                            if (str2.length > 100) str2.substring(0, 100) else str2.toString()

                        val bundleOf: Bundle = BundleFactory.of(
                            Pair("source", source)
                        )
                        AnalyticsManager.logEvent("lg_web_info", bundleOf)
                        AnalyticsLogger.log(bundleOf, "lg_web_info")
                    }

                }

                // A video player reporting mute "true" gets a toggle command, which is skipped
                // when WebMirrorManager.server is null.
                if (event.param == "EVENT_PLAYER_STATE") {
                    val json = if (event.data is JSONObject) event.data as JSONObject else null
                    if (json != null) {
                        val isVideo = json.optString("type") == "player"
                        val isMute = json.optString("mute") == "true"
                        if (isVideo && isMute) {
                            WebMirrorManager.server?.send("cmd:toggleMute")
                        }
                    }
                }
            }
        }
    }
}
