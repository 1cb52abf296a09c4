package app.dispatch

import app.devices.DeviceManager
import app.firetv.DeviceInfo
import billing.SubscribeSource
import cast.bridge.CastManager
import cast.bridge.CastProgressListener
import cast.bridge.CastSessionWrapper
import cast.bridge.CastStatusCallback
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.google.android.gms.cast.framework.CastSession

/**
 * Runs one deferred action selected by type. Any type other than 2 and 6 is treated as DeviceInfo, so
 * target must match the class expected by its branch.
 */
class ProcessRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                val session = target as CastSession
                // Progress updates are requested every 500 ms. Both registrations are skipped when
                // there is no remote media client.
                session.remoteMediaClient?.addProgressListener(CastProgressListener(session), 500L)
                session.remoteMediaClient?.registerCallback(CastStatusCallback(session))
                val rawId: Any? = session.sessionId

                // Register in bridge, falling back to the current time when there is no session id
                val cacheId = "GC_${rawId ?: System.currentTimeMillis()}"
                // put replaces any session already stored under the same id.
                CastManager.sessions.put(cacheId, session)

                val castListener = CastManager.castListener
                // The session is registered even without a listener. The listener, when set, is
                // notified once here with the current state, volume and mute flag.
                if (castListener != null) {
                    val wrapper = CastSessionWrapper(session, session.castDevice)
                    castListener.onSessionConnected(
                        cacheId, wrapper,
                        CastManager.playbackStateOf(session),
                        session.volume, session.isMute
                    )
                }
            }

            6 -> SubscribeActivity.open(target as MainActivity, SubscribeSource.OpenApp, null)
            else -> {
                val deviceId = (target as DeviceInfo).player.uniqueIdentifier
                DeviceManager.removeDevice(deviceId)
            }
        }
    }
}
