/*
 * Performs one deferred call per run, chosen by kind. Each branch casts target and arg to the
 * types it needs, so a mismatched pairing fails with ClassCastException only when run is called.
 * The branches forward to ad-library methods, deliver an event, settle a task completion, close a
 * session, fade in a close button or publish a device status.
 */
package app.dispatch

import android.widget.ImageView
import app.cast.util.animateFade
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import com.common.base.DeviceEvent2
import com.common.base.DeviceStatus
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.V8_2
import com.inmobi.media.Xe
import com.inmobi.media.c8_2
import events.Event
import events.EventListener
import java.util.concurrent.CountDownLatch
import session.ClientSession
import task.TaskRunner
import util.IoUtils

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class CallbackTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> V8_2.x(target as V8_2, arg as AdMetaInfo)
            1 -> c8_2.a(target as c8_2, arg as Xe)
            // The listener comes from the map entry's key, not its value, and it receives arg as
            // the event.
            2 -> ((target as Map.Entry<*, *>).key as EventListener).onEvent(arg as Event)
            3 -> {
                val runnable = target as Runnable
                val perform = arg as TaskRunner.Completion
                // An Exception from the runnable goes to fail instead of leaving run.
                // complete(null) is reached only after a normal return, so the completion gets one
                // outcome.
                try {
                    runnable.run()
                    perform.complete(null)
                } catch (e: Exception) {
                    perform.fail(e)
                }
            }

            4 -> {
                val clientSession = target as ClientSession
                try {
                    // Exceptions while closing are swallowed, so the latch is still counted down
                    // and a thread waiting on it is released.
                    IoUtils.close(clientSession.connection)
                } catch (e: Exception) {
                }
                (arg as CountDownLatch).countDown()
            }
            5 -> MaxFullscreenAdImpl.c(target as MaxFullscreenAdImpl, arg as String)
            6 -> AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener, arg as AppLovinAd)
            7 -> {
                (target as ImageView).animateFade(show = true)
                (arg as SubscribeActivity).isCloseVisible = true
            }
            else -> {
                // Used for every kind outside 0 to 7. The event's data must be a DeviceStatus,
                // which becomes the new value of statusData.
                target as DeviceEvent2
                val state = target.data as DeviceStatus
                arg as ConnectViewModel
                arg.statusData.setValue(state)
            }
        }
    }
}
