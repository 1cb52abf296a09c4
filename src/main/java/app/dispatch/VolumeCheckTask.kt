package app.dispatch

import android.app.Activity
import android.content.Context
import com.applovin.impl.a5
import com.applovin.impl.b5_2
import com.applovin.impl.b_2
import com.applovin.impl.n5_2
import com.applovin.impl.q4_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.common.impl.amazon.https.TokenCache
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.pf
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import welcome.VolumeSupportCallback

/** Runs one of several deferred actions with two arguments, selected by [kind]. */
class VolumeCheckTask(
    val target: Any?,
    val arg: Any?,
    val arg2: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> pf.a(target as AdConfig.WebAssetCacheConfig, arg as pf, arg2 as Context)
            1 -> {
                val audioRenderer = target as E2.s_2
                val renderer = audioRenderer.b.`this$0`
                renderer.r.g0(arg as androidx.media3.common.a_2, arg2 as o2.g_2)
                Unit
            }
            2 -> com.applovin.impl.mediation.h_2.q(
                target as com.applovin.impl.mediation.h_2, arg as MaxAdapterResponseParameters, arg2 as Activity
            )
            3 -> n5_2.e(target as n5_2, arg as b5_2, arg2 as a5.a_2)
            4 -> com.applovin.impl.v1_2.l(target as com.applovin.impl.v1_2, arg as b_2, arg2 as q4_2)
            else -> {
                val host = target as String
                // Unlike the apps request, this one targets the base FireTV path on the same port.
                val url = "https://$host:8080/v1/FireTV"
                val headers = mapOf(
                    Pair("Content-Type", "application/json; charset=utf-8"),
                    Pair("x-client-token", TokenCache.getTokenByChannel(arg as String)),
                    Pair("x-api-key", HttpsRemoteController.apiKey)
                )
                val callback = arg2 as (Boolean) -> Unit
                // The result reaches the caller only through the Boolean callback wrapped here.
                HttpClientHolder.instance.send(true, url, headers, null, VolumeSupportCallback(callback))
                Unit
            }
        }
    }
}
