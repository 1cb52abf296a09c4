package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.net.nsd.NsdManager
import android.util.Pair
import android.widget.ImageView
import androidx.media3.exoplayer.source.h_2
import androidx.media3.session.q_2
import androidx.media3.session.r_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.dalvevan.cast.universal.CastApp
import com.inmobi.media.S0_2
import com.inmobi.media.ub_2
import com.inmobi.media.we
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import discovery.NsdDiscovery
import exo.MediaSourceRegistry
import exo.PlayerEvent
import network.NetworkMonitor
import resolver.FilterResultListener
import webfilter.UrlCheckTask
import webfilter.UrlFilter

/**
 * opcode picks the action, and first and second are cast to that action's types, so a mismatch
 * throws ClassCastException when run.
 */
class MiscTaskRunnable(val opcode: Int, val first: Any?, val second: Any?) :
    Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> S0_2.a(
                this.first as Context,
                this@MiscTaskRunnable.second as S0_2
            )
            1 -> ub_2.a(
                this.first as Function1<Any?, Nothing>,
                this@MiscTaskRunnable.second as ub_2?
            )
            2 -> we.a(
                this.first as we,
                this@MiscTaskRunnable.second as String?
            )
            3 -> InMobiSdk.c(
                this.first as SdkInitializationListener,
                this@MiscTaskRunnable.second as String
            )
            4 -> {
                val url = this.first as String
                val filter = this@MiscTaskRunnable.second as UrlFilter
                // The check runs on the filter's executor, not this thread, and reports to
                // FilterResultListener.
                val task = UrlCheckTask(filter.config, url, FilterResultListener(filter))
                filter.executor.execute(task)
            }
            5 -> ImageViewUtils.b(
                this.first as ImageView?,
                this@MiscTaskRunnable.second as Bitmap?
            )
            6 -> run {
                val controller = this.first as r_2
                if (!controller.i()) {
                    controller.n(this@MiscTaskRunnable.second as q_2.d_2)
                }
            }
            7 -> {
                val drmListener = (this.first as MediaSourceRegistry.ForwardingListener).owner.drmListener
                val pair = this@MiscTaskRunnable.second as Pair<*, *>
                drmListener.w(pair.first as Int?, pair.second as h_2.b_2?)
            }
            8 -> {
                val core = (this.first as androidx.media3.exoplayer.audio.a_2).b.owner
                core.eventSink.dispatch(this@MiscTaskRunnable.second as PlayerEvent?)
            }
            else -> {
                // The service type list is replaced, not merged.
                NsdDiscovery.serviceTypes.clear()
                NsdDiscovery.serviceTypes.addAll(this.first as List<Nothing>)
                val app = this.second as CastApp
                // The manager is set before the listener is added and discovery starts, since both
                // paths may use it.
                NsdDiscovery.nsdManager = app.getSystemService("servicediscovery") as NsdManager?
                NetworkMonitor.addListener(NsdDiscovery.networkListener)
                // Discovery starts here only when already connected.
                if (NetworkMonitor.isConnected()) {
                    NsdDiscovery.startDiscovery()
                }
            }
        }
    }
}
