// Stand-in for Google Cast (play-services-cast), which needs Google Play services on the device:
// a SEEK request's position (ms).
package com.google.android.gms.cast;

public final class MediaSeekOptions {
    private final long position;

    private MediaSeekOptions(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public static final class Builder {
        private long position;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(position);
        }
    }
}
