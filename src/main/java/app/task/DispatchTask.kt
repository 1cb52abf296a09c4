package app.task

import android.util.Pair
import android.view.InputEvent
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.media3.session.q_2
import app.callback.ResponseCallback
import app.network.ApiConfig
import app.network.HttpClient
import com.applovin.impl.e1_2
import com.applovin.impl.sdk.r_2
import com.common.impl.amazon.https.TokenCache
import java.util.concurrent.ThreadPoolExecutor
import o2.Q_2

// Shared runnable for several tasks; kind selects which one runs.
class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // Any kind outside 0 to 4 falls through to the backspace request.
        when (kind) {
            0 -> {
                val holder = target as EmojiCompatInitializer.b_2
                val result = payload as androidx.emoji2.text.c_2.h_2
                val executor = extra as ThreadPoolExecutor
                try {
                    val fetchResult = androidx.emoji2.text.a_2.a(holder.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val helperWrapper = fetchResult.a as androidx.emoji2.text.e_2.b_2
                    // The executor is stored under helperWrapper.d before loading starts.
                    synchronized(helperWrapper.d) { helperWrapper.f = executor }
                    fetchResult.a.a(androidx.emoji2.text.d_2(result, executor))
                } catch (t: Throwable) {
                    // Any failure, including a missing provider, is reported to result, and the
                    // executor is then shut down.
                    result.a(t)
                    executor.shutdown()
                }
            }
            1 -> {
                val ad = payload as com.applovin.impl.sdk.ad.b_2
                e1_2.b(target as e1_2, ad, extra as t.p_2)
            }
            2 -> {
                r_2.b(target as r_2, payload as List<*>, extra as InputEvent)
            }
            3 -> {
                val legacy = target as androidx.media3.session.r_2
                val runnable = payload as Runnable
                // The runnable finishes before extra is handed on to legacy.g.d.
                runnable.run()
                legacy.g.d.d(extra as q_2.d_2)
            }
            4 -> {
                val bumper = (target as Q_2.a_2).`this$0`.h
                // first must be an Int and second an h_2.b_2, otherwise the casts throw
                // ClassCastException.
                val info = payload as Pair<*, *>
                bumper.K(info.first as Int, info.second as androidx.media3.exoplayer.source.h_2.b_2, extra as Exception)
            }
            else -> {
                // Sends a backspace to the Fire TV device at the given ip.
                val ip = target as String
                // The token is looked up from payload on every run.
                val token = TokenCache.tokenFor(payload as String)
                // Port 8080 and the path are fixed; only ip varies.
                val url = "https://" + ip + ":8080/v1/FireTV?action=backspace"
                val headers = hashMapOf(
                    "Content-Type" to "application/json",
                    "x-client-token" to token,
                    "x-api-key" to ApiConfig.apiKey
                )
                // The reply goes to a ResponseCallback of kind 1 that carries ip and extra.
                HttpClient.instance.request(
                    false,
                    url,
                    headers,
                    null,
                    ResponseCallback(1, ip, extra as c0.l_2)
                )
            }
        }
    }
}
