/*
 * Forwards full-screen events of an app-open ad into its AppOpenState and the caller's lambdas.
 * onDismissed receives true after a normal close, or the AdError when showing fails.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class AppOpenContentCallback(
    private val state: AppOpenState,
    private val onDismissed: (Any) -> Unit,
    private val onShown: () -> Unit,
    private val onClicked: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        state.ad = null
        state.showing = false
        onDismissed.invoke(true)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // The match ignores case; only this failure drops the stored ad, and other failures keep
        // it for a later show.
        if (adError.message.contains("ad has already been shown", true)) {
            state.ad = null
        }
        if (onDismissed != null) {
            onDismissed.invoke(adError)
        }
    }

    override fun onAdShowedFullScreenContent() {
        state.showing = true
        onShown.invoke()
    }

    override fun onAdClicked() {
        onClicked.invoke()
    }
}
