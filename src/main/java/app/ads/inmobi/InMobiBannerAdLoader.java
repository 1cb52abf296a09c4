package app.ads.inmobi;

import app.ads.base.BaseInMobiBannerLoader;
import app.ads.mediation.AdListenerWrapper;
import app.ads.mediation.CloudProvider;
import app.ads.mediation.WorkHandlerHub;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Loads banner ads from a bid response.
 *
 * <p>Sets the extras built for "c_google", clears keywords, and loads the bid response bytes.
 */
public class InMobiBannerAdLoader extends BaseInMobiBannerLoader {
    /**
     * Constructs a new banner loader with the given ad configuration and callback.
     *
     * @param adConfig The configuration for the banner ad to be loaded.
     * @param callback The load callback.
     */
    public InMobiBannerAdLoader(
            MediationBannerAdConfiguration adConfig,
            MediationAdLoadCallback callback,
            com.google.ads.mediation.inmobi.a_2 inMobiFactory,
            AdListenerWrapper adListener
    ) {
        super(adConfig, callback, inMobiFactory, adListener);
    }

    @Override
    public void loadAd(CloudProvider bannerHolder) {
        var adConfig = configuration;
        // Extras are rebuilt from the mediation extras for "c_google" using the ad's context; only
        // the resulting extras field reaches the banner.
        var cleanedExtras = WorkHandlerHub.buildExtras(adConfig.getContext(), "c_google", adConfig.getMediationExtras()).extras;
        bannerHolder.bannerAd.setExtras(cleanedExtras);
        bannerHolder.bannerAd.setKeywords("");
        // Load comes last so the request runs with the extras and empty keywords set above.
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        bannerHolder.bannerAd.load(adConfig.getBidResponse().getBytes());
    }
}
