// Stand-in for the Photos Library API client: when a media item was made and its size in pixels.
package com.google.api.services.photoslibrary.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

public final class MediaMetadata extends GenericJson {
    @Key
    private String creationTime;
    @Key
    @JsonString
    private Long width;
    @Key
    @JsonString
    private Long height;

    public String getCreationTime() {
        return creationTime;
    }

    public Long getWidth() {
        return width;
    }

    public Long getHeight() {
        return height;
    }
}
