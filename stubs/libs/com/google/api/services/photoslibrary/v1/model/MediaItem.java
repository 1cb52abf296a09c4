// Stand-in for the Photos Library API client: one photo or video; baseUrl serves its bytes.
package com.google.api.services.photoslibrary.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class MediaItem extends GenericJson {
    @Key
    private String id;
    @Key
    private String mimeType;
    @Key
    private String baseUrl;
    @Key
    private MediaMetadata mediaMetadata;

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }
}
