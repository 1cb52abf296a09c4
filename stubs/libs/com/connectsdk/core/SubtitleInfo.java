// Stand-in for Connect SDK (not served): a subtitle track of a MediaInfo.
package com.connectsdk.core;

public class SubtitleInfo {
    private final String url;

    private SubtitleInfo(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }

    public static class Builder {
        private final String url;

        public Builder(String url) { this.url = url; }

        public SubtitleInfo build() { return new SubtitleInfo(url); }
    }
}
