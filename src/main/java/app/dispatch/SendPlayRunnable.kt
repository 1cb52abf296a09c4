package app.dispatch

import android.adservices.topics.GetTopicsRequest
import com.applovin.impl.d8_2
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.r_2
import com.applovin.sdk.AppLovinPostbackListener
import com.common.impl.amazon.https.TokenCache
import com.inmobi.media.S0_2
import com.inmobi.media.Yd
import com.inmobi.media.we
import com.vungle.ads.internal.n_2
import com.vungle.ads.j_2
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import firetv.remote.PlayCallback
import j2.a_2
import java.lang.ref.WeakReference

/**
 * Runs one action chosen by opcode. Each branch casts target and argument to its own types, so a
 * mismatched pair throws ClassCastException.
 */
class SendPlayRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> S0_2.a(target as S0_2, argument as Yd)
            1 -> we.a(target as we, argument as ByteArray)
            2 -> d8_2.a(target as d8_2, argument as WeakReference<*>)
            3 -> q2_2.m(target as AppLovinPostbackListener, argument as String)
            4 -> r_2.d(target as r_2, argument as GetTopicsRequest)
            5 -> n_2.a(target as j_2, argument as cb.h_2)
            6 -> e.l_2.d(target as e.l_2, argument as e.E_2)
            7 -> (target as androidx.media3.session.r_2).g.X0(argument as androidx.media3.session.q_2.d_2, Int.MIN_VALUE, 12, androidx.media3.session.w_2.Z0(Cb.g0_2(0)))
            8 -> {
                (target as o2.A_2).also { self ->
                    with(argument as o2.E_2.d_2) {
                        // G is reduced by c, and the rest of the block runs only once G reaches 0.
                        self.G -= c
                        if (d) {
                            self.H = e
                            self.I = true
                        }
                        if (self.G == 0) {
                            val timeline = b.a
                            // f0 and g0 are reset to -1 and 0 only when e0.a.p() is false and the
                            // new timeline.p() is true.
                            if (!self.e0.a.p() && timeline.p()) {
                                self.f0 = -1
                                self.g0 = 0L
                            }
                            if (!timeline.p()) {
                                val timelines = (timeline as o2.V_2).l.asList()
                                // a_2.f is given the check that both lists have the same size. The
                                // loop indexes self.o by the new list's indices.
                                a_2.f(timelines.size == self.o.size)
                                for (i in timelines.indices) {
                                    self.o[i].c = timelines[i]
                                }
                            }
                            var positionDiscontinuity = true
                            // This value (Long.MIN_VALUE + 1) is passed on unchanged unless a
                            // discontinuity position is computed.
                            var discontinuityPositionMs = -9223372036854775807L
                            if (self.I) {
                                // A discontinuity is reported only when b.b differs from e0.b or
                                // b.d differs from e0.s.
                                positionDiscontinuity = !(b.b == self.e0.b && b.d == self.e0.s)
                                if (positionDiscontinuity) {
                                    // For example, b.d of 5000 with period.e of 2000 gives 7000.
                                    discontinuityPositionMs = if (timeline.p() || b.b.b()) {
                                        b.d
                                    } else {
                                        // Add the period's position within its window.
                                        val period = self.n
                                        timeline.g(b.b.a, period)
                                        b.d + period.e
                                    }
                                }
                            } else {
                                positionDiscontinuity = false
                            }
                            self.I = false
                            self.l0(
                                b,
                                1,
                                positionDiscontinuity,
                                self.H,
                                discontinuityPositionMs,
                                -1,
                                false)
                        }
                    }
                }
            }
            else -> {
                // Sends a play command with no body to port 8080 over HTTPS. A fresh token is
                // generated from argument for each request.
                val ip = target as String
                val client = HttpClientHolder.instance
                val url = "https://$ip:8080/v1/media?action=play"
                val token = TokenCache.generateClientToken(argument as String)
                val headers = hashMapOf(
                    "Content-Type" to "application/json",
                    "x-client-token" to token,
                    "x-api-key" to HttpsRemoteController.apiKey
                )

                client.send(false, url, headers, null, PlayCallback(ip))
            }
        }
    }
}
