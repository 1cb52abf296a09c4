// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the options of the media notification shown while casting. The app
// takes the defaults; the stand-in shows no notification of its own.
package com.google.android.gms.cast.framework.media;

public final class NotificationOptions {
    private NotificationOptions() {
    }

    public static final class Builder {
        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
