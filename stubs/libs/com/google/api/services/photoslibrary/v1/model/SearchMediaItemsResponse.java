// Stand-in for the Photos Library API client: one page of media items and the next page's token.
package com.google.api.services.photoslibrary.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class SearchMediaItemsResponse extends GenericJson {
    @Key
    private List<MediaItem> mediaItems;
    @Key
    private String nextPageToken;

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
