package app.dispatch

import android.content.Context
import app.cast.util.animateTranslation
import app.function.Func0
import app.media.cast.LazyAction
import app.ui.dialog.MiniPlayerHideListener
import com.applovin.impl.m2_2
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.r_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverCallback
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.S0_2
import com.inmobi.media.k_2
import com.inmobi.media.t1_2
import firetv.remote.HttpsRemoteController
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one action chosen by opcode. Each branch casts target and argument to its own types, so a
 * mismatched pair throws ClassCastException.
 */
class CallbackActionRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> S0_2.a(target as S0_2, argument as JSONObject)
            1 -> t1_2.b(target as k_2, argument as String)
            2 -> m2_2.a(target as m2_2, argument as Context)
            3 -> q2_2.t(target as AppLovinAdVideoPlaybackListener, argument as AppLovinAd)
            4 -> r_2.e(target as r_2, argument as List<*>)
            5 -> {
                target as MiniPlayerView
                animateTranslation(target, target.translationX, target.translationY, target.translationX, 1000f, 200, MiniPlayerHideListener(target, argument as LazyAction))
            }
            6 -> {
                (target as androidx.media3.session.r_2).g.X0(argument as androidx.media3.session.q_2.d_2, Int.MIN_VALUE, 11, androidx.media3.session.w_2.Z0(Cb.l_2(5)))
            }
            7 -> {
                val controllers = (target as androidx.media3.session.w_2).d
                // A binder with no registered controller gives null, and nothing is removed.
                val controller = controllers.g((argument as androidx.media3.session.d_2).asBinder())
                if (controller != null) {
                    controllers.m(controller)
                }
            }
            8 -> {
                // The latch is handed to target.m from inside the block given to a.e, not directly
                // from run().
                val latch = argument as CountDownLatch
                (target as androidx.media3.effect.f_2).a.e {
                    target.m(latch)
                }
            }
            9 -> {
                // This is a fixed payload: a back key pressed down at speed 1 for 10 seconds.
                val payload = "{" +
                    "\"speed\":1," + "\"keyAction\":{\"keyActionType\":\"keyDown\"}," +
                    "\"durationInSeconds\":10," + "\"direction\":\"back\"" + "}"
                val ip = target as String
                val token = argument as String
                // A JSONException from postCommand is printed and dropped. The callback gets the
                // same token and ip.
                try {
                    HttpsRemoteController.postCommand(token, ip, payload, FireReceiverCallback(1, token, ip))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> InMobiBanner.a(target as InMobiBanner, argument as Func0)
        }
    }
}
