// Stand-in for the Google Mobile Ads SDK's MediaContent (a native ad's media area).
package com.google.android.gms.ads.nativead;

public final class MediaContent {
    private final float aspectRatio;

    MediaContent(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
