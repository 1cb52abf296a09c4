package app.mirror

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaRouter
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.capture.CaptureListener
import app.capture.CaptureState
import app.capture.MirrorCaptureManager
import app.cast.viewmodel.DirectMirrorViewModel
import device.DeviceInfo
import com.dalvevan.cast.universal.CastApp
import device.DeviceType

/**
 * The mirroring state of the app. The controller of each TV type reports its session here
 * (onStart, onMirroring, onStop, onError); the direct-mirror screen follows the state through
 * [viewModel], and the cast screens ask [shouldRemind] before casting. Mirroring through the TV's own
 * screen cast shows up as a connected presentation display ([isConnected]); CastApp registers this
 * object as a display listener to follow it.
 */
object MirrorStateListener : CaptureListener, DisplayManager.DisplayListener {
    enum class State {
        IDE,
        START,
        MIRRORING
    }

    /** Device types direct mirroring has a controller for (see DirectMirrorViewModel.startDirectMirror). */
    val allowedModels = listOf(DeviceType.CHROMECAST, DeviceType.LG_WEBOS, DeviceType.AMAZON, DeviceType.APPLE)

    var viewModel: DirectMirrorViewModel? = null
    var currentMode = State.IDE
    var connectedDevice: DeviceInfo? = null
    var currentController: MirrorController? = null

    init {
        MirrorCaptureManager.addListener(this)
    }

    fun onStart(deviceId: String) {
        setMode(State.START)
        viewModel?.startDurationTimer()
    }

    fun onMirroring(deviceId: String) {
        setMode(State.MIRRORING)
        viewModel?.stopDurationTimer()
    }

    fun onStop(deviceId: String) {
        viewModel?.stopDurationTimer()
        setMode(State.IDE)
    }

    /** Always follows onStop; a failed start is shown by the screen when it sees IDE. */
    fun onError(deviceId: String) {
        viewModel?.stopDurationTimer()
    }

    /** A direct-mirror session is streaming. */
    fun isActive(): Boolean = currentMode == State.MIRRORING

    /** The phone's screen is on a TV, by direct mirroring (also while it starts) or the TV's own screen cast. */
    fun isMirroring(): Boolean = currentMode != State.IDE || isConnected()

    /** Casting media now would compete with the mirrored screen. */
    fun shouldRemind(): Boolean = isMirroring()

    /** An external presentation display, the TV's own screen cast, is connected. */
    fun isConnected(): Boolean {
        val displayManager = CastApp.getInstance().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).isNotEmpty()
    }

    // isConnected reads the displays when asked, so display events need no bookkeeping here.
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    override fun onDisplayChanged(displayId: Int) {}

    /** Ends the TV's own screen cast by going back to the phone's default route. */
    fun disconnect() {
        val router = CastApp.getInstance().getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        router.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, router.defaultRoute)
    }

    /** Stops direct mirroring: the Stop button, its device disconnecting, a start that timed out. */
    fun stop() {
        if (currentMode == State.IDE) return
        currentController?.stopMirror()
        onStop(connectedDevice?.id ?: "")
    }

    /** Capture ending (refused permission, projection stopped) ends the session for every TV type. */
    override fun onCaptureEvent(event: CaptureEvent) {
        if (event.eventType == CaptureEventType.STATUS && event.subType == CaptureState.IDLE && currentMode != State.IDE) {
            onStop(connectedDevice?.id ?: "")
        }
    }

    private fun setMode(mode: State) {
        currentMode = mode
        viewModel?.postMirrorStatus(mode)
    }
}
