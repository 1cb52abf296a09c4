package app.ui2

import analytics.AnalyticsLogger
import android.os.Bundle
import app.cast.viewmodel.MainViewModel
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.TitleView
import remote.market.analytics.AnalyticsManager

/**
 * kind picks the branch; owner must match the type that branch casts to.
 */
internal class ProviderSupplier(
    private val owner: Any,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val state = owner as CameraService
                // Clears the alternate the click handler creates, then invalidates; always returns
                // true.
                state.alternate = null
                B0.k_2.f(state).N()
                B0.k_2.f(state).M()
                B0.s_2.a(state)
                return true
            }
            // An empty list throws IndexOutOfBoundsException; elements after the first are
            // ignored.
            1 -> return ((owner as List<*>)[0] as xb.j_2).d()
            2 -> return Pb.k_2.b(
                "kotlin.Unit",
                Pb.m_2.d_2.a,
                arrayOf<Pb.e_2>(),
                ClickAction(owner as Rb.o0_2, 2),
            )
            3 -> {
                val activity = owner as MainActivity
                val viewModelStore = activity.viewModelStore
                val factory = activity.defaultViewModelProviderFactory
                val extras = activity.defaultViewModelCreationExtras
                return Z1.c_2.b(
                    Jb.l_2.a(extras, "defaultCreationExtras", viewModelStore, factory, extras),
                    MainViewModel::class,
                ) as MainViewModel
            }
            4 -> {
                return (owner as SubscribeActivity).findViewById<TitleView>(R.id.titleView)
            }
            5 -> {
                // Only the event name depends on isVideo.
                val playing = (owner as VideoAudioPlayActivity).isVideo
                if (playing) {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_video_player_list_slide", bundle)
                    AnalyticsLogger.log(bundle, "casting_video_player_list_slide")
                } else {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_audio_player_list_slide", bundle)
                    AnalyticsLogger.log(bundle, "casting_audio_player_list_slide")
                }
                return Unit
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val action = owner as (() -> Any?)?
                if (action != null) {
                    action.invoke()
                }
                return Unit
            }
            else -> return pa.D_2.b((owner as pa.A_2).a)
        }
    }
}
