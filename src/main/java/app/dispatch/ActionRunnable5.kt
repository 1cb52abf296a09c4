package app.dispatch

import app.cast.support.CastSessionManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.session.r_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.common.base.DeviceEvent
import com.common.base.DeviceStatus
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.E1_2
import com.inmobi.media.nb_2
import com.inmobi.media.ob_2
import u9.a_2
import u9.p_2
import java.util.ArrayList

class ActionRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> E1_2.b(target as E1_2, argument as AdMetaInfo)
            1 -> ob_2.a(target as (nb_2) -> Unit, argument as nb_2)
            2 -> (target as J9.z_2).a(argument as R9.g_2)
            3 -> ImageViewUtils.c(argument as Uri, target as ImageView)
            4 -> com.vungle.ads.internal.load.d_2.a.a(
                target as com.vungle.ads.internal.load.d_2,
                argument as Throwable,
            )
            5 -> {
                // This disconnects only when the status is DISCONNECTED while the mini player is
                // showing. Otherwise the event is ignored.
                if ((target as DeviceEvent).data as DeviceStatus == DeviceStatus.DISCONNECTED &&
                    (argument as MiniPlayerView).visibility == View.VISIBLE
                ) {
                    CastSessionManager.disconnect(true)
                }
            }
            6 -> {
                val future = target as u9.t_2
                val list = argument as ArrayList<*>
                // The futures in the list are cancelled only in this state. Null entries are
                // skipped.
                if (future.a is a_2.b_2) {
                    for (i in 0 until list.size) {
                        if (list[i] != null) {
                            (list[i] as p_2<*>).cancel(false)
                        }
                    }
                }
            }
            7 -> (argument as Runnable).run()
            8 -> (target as androidx.media3.exoplayer.audio.a_2).b.`this$0`.r.r(argument as AudioSink.a_2)

            else -> {
                val period = target as androidx.media3.exoplayer.source.k_2
                val icyHeaders: IcyHeaders? = period.s
                val seekMap = argument as G2.G_2
                // When ICY headers are present, the given seek map is replaced by one built with
                // the sentinel duration.
                period.A = if (icyHeaders == null) seekMap else G2.G_2.b_2(-9223372036854775807L)
                period.B = seekMap.durationUs
                var isLive = false
                // The period counts as live only when H is false and the duration equals the
                // sentinel value. D is then 7 instead of 1.
                if (!period.H && seekMap.durationUs == -9223372036854775807L) {
                    isLive = true
                }
                period.C = isLive
                period.D = if (isLive) 7 else 1
                // When w is set, listeners get the new duration, seekability and live flag.
                // Otherwise m() runs.
                if (period.w) {
                    period.g.v(period.B, seekMap.isSeekable, period.C)
                } else {
                    period.m()
                }
            }
        }
    }

    /**
     * This builds a kind 7 action, which only runs the runnable.
     */
    constructor(session: r_2, controllerInfo: androidx.media3.session.q_2.d_2, runnable: Runnable) : this(
        7,
        session,
        runnable,
    )
}
