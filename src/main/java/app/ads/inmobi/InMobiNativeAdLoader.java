package app.ads.inmobi;

import app.ads.base.BaseInMobiNativeLoader;
import app.ads.mediation.AdListenerWrapper;
import app.ads.mediation.KeyboardWatcher;
import app.ads.mediation.WorkHandlerHub;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.inmobi.ads.InMobiNative;

/**
 * Loads native ads from a bid response.
 *
 * <p>Sets the extras built for "c_google", clears keywords, and loads the bid response bytes.
 */
public class InMobiNativeAdLoader extends BaseInMobiNativeLoader {
    /**
     * Constructs a new native ad loader with the given ad configuration and callback.
     *
     * @param adConfig The configuration for the ad to be loaded.
     * @param callback The load callback.
     */
    public InMobiNativeAdLoader(
            MediationNativeAdConfiguration adConfig,
            MediationAdLoadCallback callback,
            com.google.ads.mediation.inmobi.a_2 inMobiFactory,
            AdListenerWrapper adListener
    ) {
        super(adConfig, callback, inMobiFactory, adListener);
    }

    @Override
    public void loadAd(KeyboardWatcher nativeHolder) {
        var adConfig = configuration;
        // Extras are rebuilt from the mediation extras for "c_google". The holder's nativeAd is
        // cast to InMobiNative on each use below, so it must hold that type. Load comes last,
        // after extras and empty keywords are set.
        var adExtras = WorkHandlerHub.buildExtras(adConfig.getContext(), "c_google", adConfig.getMediationExtras()).extras;
        ((InMobiNative) nativeHolder.nativeAd).setExtras(adExtras);
        ((InMobiNative) nativeHolder.nativeAd).setKeywords("");
        ((InMobiNative) nativeHolder.nativeAd).load(adConfig.getBidResponse().getBytes());
    }
}
