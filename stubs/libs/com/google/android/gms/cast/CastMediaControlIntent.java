// Stand-in for Google Cast (play-services-cast), which needs Google Play services on the device:
// the MediaRouter control category of the Chromecast routes that run a given receiver app. The
// stand-in's route provider (framework.CastRouteProvider) publishes its routes under it.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    /** The prefix of every Cast category; the receiver app id follows the slash. */
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) throw new IllegalArgumentException("applicationId may not be null");
        return CATEGORY_CAST + "/" + applicationId;
    }

    /** The receiver app id a Cast category names, or null when it is no Cast category. */
    public static String applicationIdOf(String category) {
        return category.startsWith(CATEGORY_CAST + "/") ? category.substring(CATEGORY_CAST.length() + 1) : null;
    }
}
