package app.dispatch

import android.view.MotionEvent
import app.devices.DeviceManager
import app.players.DeviceInfo
import app.subscribe.SubscribeSource
import app.text.ErrorFormatter
import app.ui.ComposeHostView
import cast.bridge.CastManager
import cast.bridge.CastProgressListener
import cast.bridge.CastSessionWrapper
import cast.bridge.CastStatusCallback
import com.applovin.impl.i4_2
import com.applovin.impl.w1_2
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.google.android.gms.cast.framework.CastSession
import com.inmobi.media.D8_2
import java.lang.ref.WeakReference

/**
 * Runs one deferred action selected by type. Any type outside 0 to 6 is treated as DeviceInfo, so
 * target must match the class expected by its branch.
 */
class ProcessRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> D8_2.b(target as WeakReference<*>)
            1 -> {
                val view = target as ComposeHostView
                // The flag is cleared before the checks, so it is already false even when one of
                // them throws.
                view.hoverExitPending = false
                // Throws NullPointerException if no previous motion event is stored.
                val event = view.previousMotionEvent!!
                val actionMasked = event.actionMasked
                // The stored event must still be a hover exit; anything else is reported as
                // IllegalStateException.
                if (actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.sendHoverExit(event)
            }

            2 -> {
                val session = target as CastSession
                // Progress updates are requested every 500 ms. Both registrations are skipped when
                // there is no remote media client.
                session.remoteMediaClient?.addProgressListener(CastProgressListener(session), 500L)
                session.remoteMediaClient?.registerCallback(CastStatusCallback(session))
                val rawId: Any? = session.sessionId

                // Register in bridge, falling back to the current time when there is no session id
                val cacheId = ErrorFormatter.format(rawId ?: System.currentTimeMillis(), "GC_")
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

            3 -> i4_2.r(target as i4_2)
            4 -> w1_2.C(target as w1_2)
            5 -> com.vungle.ads.internal.executor.f_2.c(target as com.vungle.ads.internal.executor.f_2)
            6 -> SubscribeActivity.start(target as MainActivity, SubscribeSource.OpenApp, null)
            else -> {
                val deviceId = (target as DeviceInfo).player.uniqueIdentifier
                DeviceManager.removeDevice(deviceId)
            }
        }
    }
}
