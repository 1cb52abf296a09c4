// Stand-in for the Photos Library API client (com.google.apis:google-api-services-photoslibrary),
// which no registry serves: only the calls the app makes (mediaItems().search). It runs on the
// Google API client library like the generated clients do. The root URL is the
// "cloud.photos.url" system property when set, so a run can point it at a server on this machine.
package com.google.api.services.photoslibrary.v1;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.photoslibrary.v1.model.SearchMediaItemsRequest;
import com.google.api.services.photoslibrary.v1.model.SearchMediaItemsResponse;

public class PhotosLibrary extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://photoslibrary.googleapis.com/";

    PhotosLibrary(Builder builder) {
        super(builder);
    }

    public MediaItems mediaItems() {
        return new MediaItems();
    }

    public class MediaItems {

        /** POST v1/mediaItems:search: one page of the library. */
        public Search search(SearchMediaItemsRequest content) {
            return new Search(content);
        }

        public class Search extends AbstractGoogleJsonClientRequest<SearchMediaItemsResponse> {
            Search(SearchMediaItemsRequest content) {
                super(PhotosLibrary.this, "POST", "v1/mediaItems:search", content, SearchMediaItemsResponse.class);
            }
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, System.getProperty("cloud.photos.url", DEFAULT_ROOT_URL), "",
                    httpRequestInitializer, false);
        }

        @Override
        public PhotosLibrary build() {
            return new PhotosLibrary(this);
        }
    }
}
