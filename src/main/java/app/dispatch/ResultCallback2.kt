package app.dispatch

import app.cast.util.showToast
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import app.adapters.BaseListAdapter
import app.cast.control.AnalyticsLogger
import app.functions.Mapper
import app.listeners.ItemClickListener
import app.media.MediaUpdate
import app.media.PlayerApi
import app.mediasession.CommandSets
import app.mediasession.SessionTokenData
import app.mediautil.ListenerGroup
import app.mediautil.MediaLog
import com.applovin.impl.f5_2
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.inmobi.media.f1_2
import com.inmobi.media.g1_2
import remote.market.analytics.AnalyticsManager

/**
 * Implements several callback interfaces on one object. Each callback casts target to the class it
 * needs, so an instance is usable only through the interface matching its target. type is read
 * only by invoke.
 */
class ResultCallback2(@JvmField val target: Any?, @JvmField val type: Int) : OnSuccessListener<Any?>,
    Mapper<Any?, Any?>, ItemClickListener, ListenerGroup.Event<Any?>, androidx.media3.session.l_2.a_2,
    androidx.media3.session.s_2.g_2 {
    override fun apply(o: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.v(target as com.applovin.impl.sdk.ad.b_2, o as f5_2?)
    }

    override fun c(controller: androidx.media3.session.j_2) {
        // A non-null u means a connection result was already applied. A repeated result is
        // rejected through q().j() instead of overwriting the existing state.
        if (controller.u != null) {
            // A connection result was already received
            MediaLog.warn(
                "MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app."
            )
            controller.q().j()
            return
        }

        val result = target as androidx.media3.session.b_2
        controller.u = result.c
        controller.q = result.e
        controller.r = result.f
        controller.s = result.g
        // Order matters: t is derived from r and s, and p merges o, q and t, so those fields must
        // be assigned first.
        val commands = androidx.media3.session.j_2.n(controller.r, controller.s)
        controller.t = commands
        controller.o = result.k
        controller.p = CommandSets.merge(controller.o, controller.q, commands)
        controller.n = result.j
        try {
            // If the binder cannot be linked, the fields above stay assigned, but k is never built
            // and i() is not reached.
            result.c.asBinder().linkToDeath(controller.g, 0)
        } catch (ex: RemoteException) {
            controller.q().j()
            return
        }
        val token = controller.e
        controller.k = SessionTokenData(
            token.impl.uid(),
            result.a,
            result.b,
            token.impl.getPackageName(),
            result.c,
            result.h
        )
        // i() is reached only after every field and k are set.
        controller.q().i()
    }

    override fun e(info: androidx.media3.session.q_2.d_2) {
        (target as androidx.media3.session.s_2).g.s.c()
    }

    override fun onItemClick(adapter: BaseListAdapter?, view: View?, i: Int) {
        val activity = target as SettingsActivity
        // i must be a valid index into the adapter items, otherwise the lookup throws.
        val app = activity.recommendAdapter.items[i]
        val eventName = app.eventName
        val bundle = Bundle()
        AnalyticsManager.logEvent(eventName, bundle)
        AnalyticsLogger.log(bundle, eventName)

        val packageName = app.packageName
        val link = app.link

        // Any exception from looking up or starting the app falls through to opening the link
        // below.
        try {
            val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
            activity.startActivity(intent)
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Open the link in a browser when the app cannot be launched
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            showToast("No browser found on your device!")
        }
    }

    override fun invoke(o: Any?) {
        val listener = o as PlayerApi.Listener
        when (type) {
            // Only type 3 reads k_2.c_2. Every other type treats target as a MediaUpdate.
            3 -> {
                val info = (target as androidx.media3.session.k_2.c_2).a
                listener.onInfoChanged(info.j, info.k)
            }

            else -> listener.onUpdate(target as MediaUpdate)
        }
    }

    override fun onSuccess(o: Any?) {
        g1_2.a(target as f1_2, o)
    }
}
