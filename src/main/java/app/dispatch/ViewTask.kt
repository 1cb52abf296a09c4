/*
 * Forwards its target to one of four static ad-library methods chosen by kind 0 to 3. Any other
 * kind does nothing.
 */
package app.dispatch

import android.webkit.WebView
import com.applovin.impl.adview.a_2
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.inmobi.media.q2_2

/** Runs one of several deferred actions on a single target, selected by [kind]. */
class ViewTask(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Each branch casts target to the type its method takes, so a kind paired with the
            // wrong target fails with ClassCastException.
            0 -> q2_2.a(target as WebView)
            1 -> a_2.n(target as a_2)
            2 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            3 -> AppLovinNativeAdImpl.v(target as AppLovinNativeAdImpl)
        }
    }
}
