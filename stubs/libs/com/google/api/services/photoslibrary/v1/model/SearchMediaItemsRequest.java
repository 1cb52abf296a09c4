// Stand-in for the Photos Library API client: the body of mediaItems:search.
package com.google.api.services.photoslibrary.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Holds only pageSize and pageToken; the real request also takes albumId and filters.
 */
public final class SearchMediaItemsRequest extends GenericJson {
    @Key
    private Integer pageSize;
    @Key
    private String pageToken;

    public SearchMediaItemsRequest setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchMediaItemsRequest setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }
}
