/*
 * Connects the app-open ad flow to AppOpenAdAdapterBase, passing the configuration and both
 * callbacks straight through and overriding only two hooks.
 */
package ads.vungle.appopen

import adapters.AppOpenAdAdapterBase
import callbacks.AdapterCallbackHolder
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.b_2

class VungleAppOpenAdAdapter(
    configuration: MediationAppOpenAdConfiguration,
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    adapterCallback: AdapterCallbackHolder
) : AppOpenAdAdapterBase(configuration, callback, adapterCallback) {
    /**
     * Always yields null, whatever the configuration holds.
     */
    override fun getAdMarkup(configuration: MediationAppOpenAdConfiguration): String? = null
    /**
     * Left empty, so nothing extra runs here once an ad has loaded.
     */
    override fun onAdLoaded(ad: b_2, configuration: MediationAppOpenAdConfiguration) {}
}
