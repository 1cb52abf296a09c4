package app.ads.inmobi;

import app.ads.base.BaseInMobiInterstitialLoader;
import app.ads.mediation.AdListenerWrapper;
import app.ads.mediation.WorkHandlerHub;
import app.common.InterstitialAdHolder;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.inmobi.ads.InMobiInterstitial;

/**
 * Loads interstitials from a bid response.
 *
 * <p>Sets the extras built for "c_google", clears keywords, and loads the bid response bytes.
 */
public class InMobiInterstitialAdLoader extends BaseInMobiInterstitialLoader {
    /**
     * Constructs an interstitial loader with the given ad configuration and callback.
     *
     * @param adConfig The configuration for the interstitial ad to load.
     * @param callback The load callback.
     */
    public InMobiInterstitialAdLoader(
            MediationInterstitialAdConfiguration adConfig,
            MediationAdLoadCallback callback,
            com.google.ads.mediation.inmobi.a_2 inMobiFactory,
            AdListenerWrapper adListener
    ) {
        super(adConfig, callback, inMobiFactory, adListener);
    }

    @Override
    public void loadAd(InterstitialAdHolder interstitialHolder) {
        var adConfig = configuration;
        // Extras are rebuilt from the mediation extras for "c_google". The holder's ad is cast to
        // InMobiInterstitial on each use below, so it must hold that type. Load comes last so it
        // runs with the extras and empty keywords already set.
        var cleanedExtras = WorkHandlerHub.buildExtras(adConfig.getContext(), "c_google", adConfig.getMediationExtras()).extras;
        ((InMobiInterstitial) interstitialHolder.ad).setExtras(cleanedExtras);
        ((InMobiInterstitial) interstitialHolder.ad).setKeywords("");
        ((InMobiInterstitial) interstitialHolder.ad).load(adConfig.getBidResponse().getBytes());
    }
}
