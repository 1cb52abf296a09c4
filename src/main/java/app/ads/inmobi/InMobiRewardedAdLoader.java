package app.ads.inmobi;

import app.ads.base.BaseInMobiRewardedLoader;
import app.ads.mediation.AdListenerWrapper;
import app.ads.mediation.WorkHandlerHub;
import app.common.InterstitialAdHolder;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.inmobi.ads.InMobiInterstitial;

/**
 * Loads rewarded ads from a bid response.
 *
 * <p>Sets the extras built for "c_google", clears keywords, and loads the bid response bytes.
 */
public class InMobiRewardedAdLoader extends BaseInMobiRewardedLoader {
    /**
     * Constructs a new rewarded ad loader with the given ad configuration and callback.
     *
     * @param adConfig The configuration for the ad to be loaded.
     * @param callback The load callback.
     */
    public InMobiRewardedAdLoader(
            MediationRewardedAdConfiguration adConfig,
            MediationAdLoadCallback callback,
            com.google.ads.mediation.inmobi.a_2 inMobiFactory,
            AdListenerWrapper adListener
    ) {
        super(adConfig, callback, inMobiFactory, adListener);
    }

    @Override
    public void loadAd(InterstitialAdHolder rewardedHolder) {
        var adConfig = configuration;
        // Rewarded ads also use the InMobiInterstitial type, and the holder's ad is cast to it on
        // each use below. Extras are rebuilt for "c_google", and load comes last, after extras and
        // empty keywords are set.
        var adExtras = WorkHandlerHub.buildExtras(adConfig.getContext(), "c_google", adConfig.getMediationExtras()).extras;
        ((InMobiInterstitial) rewardedHolder.ad).setExtras(adExtras);
        ((InMobiInterstitial) rewardedHolder.ad).setKeywords("");
        ((InMobiInterstitial) rewardedHolder.ad).load(adConfig.getBidResponse().getBytes());
    }
}
