/*
 * Turns MediaRouter route changes into DeviceEvents for every registered listener. init adds the
 * hub listener and a discovery callback, filtered to routes of the given receiver app id. Each
 * route that is added, changed, removed, selected or unselected becomes one event. connect reports
 * CONNECTING, then selects the route, and the selection comes back as CONNECTED. release removes
 * the callback and clears router and instance, after which connect and disconnect do nothing.
 */
package chromecast

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.devices.DeviceManager
import com.google.android.gms.cast.CastMediaControlIntent
import device.ConnectionState
import device.DeviceBackend
import device.DeviceEvent
import device.DeviceType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds Chromecasts through MediaRouter (routes of the cast receiver app) and connects to one by
 * selecting its route; the Cast framework then opens the session (cast.bridge.CastManager). Runs
 * on the main thread, as MediaRouter requires.
 */
object DiscoveryManager2 : DeviceBackend {
    /** The running instance, null until init and after release. */
    var instance: DiscoveryManager2? = null
    var router: MediaRouter? = null
    /**
     * Copy-on-write, so listeners can be added or removed while report is looping over them.
     */
    val listeners = CopyOnWriteArrayList<DeviceManager.DeviceListener>()

    /**
     * Each listener receives its own new DeviceEvent object.
     */
    private fun report(type: DeviceEvent.Type, value: Any, data: Any) {
        for (listener in listeners) listener.handleEvent(DeviceEvent(type, value, data))
    }

    private val callback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) =
            report(DeviceEvent.Type.DISCOVERY_EVENT, DeviceEvent.DiscoveryAction.NEW_DEVICE, route)

        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) =
            report(DeviceEvent.Type.DISCOVERY_EVENT, DeviceEvent.DiscoveryAction.UPDATE_DEVICE, route)

        // A removal carries only route.id, not the RouteInfo, so listeners have to match lost
        // devices by id.
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) =
            report(DeviceEvent.Type.DISCOVERY_EVENT, DeviceEvent.DiscoveryAction.LOST_DEVICE, route.id)

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) =
            report(DeviceEvent.Type.DEVICE_STATUS, ConnectionState.CONNECTED, route)

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) =
            report(DeviceEvent.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, route)
    }

    fun init(context: Context, appId: String) {
        // The hub hears this back-end's routes (CastApp removes it again at the end).
        listeners.addIfAbsent(DeviceManager.chromecastListener)
        val selector = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(appId))
            .build()
        router = MediaRouter.getInstance(context).also {
            it.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        }
        instance = this
    }

    fun release() {
        router?.removeCallback(callback)
        router = null
        instance = null
    }

    override fun getSupportedTypes(): List<DeviceType> = listOf(DeviceType.CHROMECAST)

    override fun connect(rawDevice: Any) {
        // rawDevice must be a MediaRouter.RouteInfo; anything else throws ClassCastException.
        val route = rawDevice as MediaRouter.RouteInfo
        report(DeviceEvent.Type.DEVICE_STATUS, ConnectionState.CONNECTING, route)
        router?.selectRoute(route)
    }

    override fun disconnect(rawDevice: Any?) {
        // rawDevice is ignored: whichever route is selected is dropped, and that comes back as
        // DISCONNECTED through onRouteUnselected.
        router?.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED)
    }

    override fun sendCommand(rawDevice: Any, action: DeviceEvent.Action?, arg: Any?) {}
}
