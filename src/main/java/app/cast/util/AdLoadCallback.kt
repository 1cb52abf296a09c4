package app.cast.util

import androidx.lifecycle.t_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.u_2
import com.applovin.sdk.AppLovinAdLoadListener
import kotlin.jvm.internal.w_2
import org.json.JSONObject

/**
 * The fields are untyped, and each callback casts them to the types it needs.
 */
class AdLoadCallback(
    @JvmField val service: Any?,
    @JvmField val listener: Any?,
    @JvmField val json: Any?,
    @JvmField val spec: Any?
): h.a_2<Any?>, com.applovin.impl.sdk.d_2.a_2 {
    override fun a(ad: com.applovin.impl.sdk.ad.b_2?) {
        AppLovinAdServiceImpl.a(
            service as AppLovinAdServiceImpl?,
            listener as AppLovinAdLoadListener?,
            json as JSONObject?,
            spec as u_2?,
            ad
        )
    }

    /**
     * Releases the launcher held in service, removes the observer json from listener's lifecycle,
     * then forwards the result to spec.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(result: Any?) {
        ((service as w_2<*>).a as h.b_2?)?.b()

        (listener as androidx.fragment.app.q_2).getLifecycle().c(json as t_2)

        (spec as h.a_2<Any?>).b(result)
    }
}
