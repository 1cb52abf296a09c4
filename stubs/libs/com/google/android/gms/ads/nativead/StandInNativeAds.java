// Stand-in for the Google Mobile Ads SDK: makes the stand-in NativeAd for AdLoader.
package com.google.android.gms.ads.nativead;

public final class StandInNativeAds {
    private StandInNativeAds() {
    }

    public static NativeAd create() {
        return new NativeAd();
    }
}
