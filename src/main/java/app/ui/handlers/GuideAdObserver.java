/*
 * Observer of the guide screen's native ad. Every emission, null included, re-evaluates the ad's
 * visibility, and a non-null ad is bound into the nativeAd view together with a size listener.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.dalvevan.cast.universal.databinding.ActivityGuideBinding;
import com.dalvevan.cast.universal.ui.activity.GuideActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.cast.ui.AdSizeComposable;

public final class GuideAdObserver implements Observer {

    private final GuideActivity activity;

    public GuideAdObserver(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        GuideActivity activity = this.activity;
        NativeAd ad = (NativeAd) value;
        // Visibility is updated before the null check, so a null ad still triggers the update.
        activity.updateNativeAdVisibility();
        if (ad == null) {
            return;
        }
        ActivityGuideBinding binding = (ActivityGuideBinding) activity.getBinding();
        binding.nativeAd.setNativeAd(ad);
        ((ActivityGuideBinding) activity.getBinding()).nativeAd.setListener(new AdSizeComposable(activity, 1));
    }
}
