// Stand-in for Google Cast (play-services-cast), which needs Google Play services on the device:
// what a cast item is (movie, music track, photo) and its text fields, sent with a LOAD.
package com.google.android.gms.cast;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_TV_SHOW = 2;
    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final int MEDIA_TYPE_PHOTO = 4;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final int mediaType;
    private final Bundle fields = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        fields.putString(key, value);
    }

    public String getString(String key) {
        return fields.getString(key);
    }

    /** The metadata as the media channel carries it: metadataType and title. */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("metadataType", mediaType);
        String title = getString(KEY_TITLE);
        if (title != null) json.put("title", title);
        return json;
    }
}
