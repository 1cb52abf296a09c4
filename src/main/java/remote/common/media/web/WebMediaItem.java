package remote.common.media.web;

import java.util.Map;

import remote.common.media.MediaItem;

/**
 * A video the TV fetches from the web. Some hosts only serve it with the request headers the page
 * used; those items go through the app's own server, which adds the headers.
 */
public abstract class WebMediaItem extends MediaItem {

    /** The address the video is fetched from. */
    public abstract String getUrl();

    /** Length in milliseconds; 0 or less when unknown (for example a live stream). */
    public abstract long getDuration();

    /** Request headers the host wants (name to value); empty when none are needed. */
    public abstract Map<String, String> getHeaders();

    /** The file extension the video is served with, for example "mp4" or "m3u8". */
    public abstract String getExtension();

    /** {@link #getUrl()}, as the Connect SDK cast names it. */
    public String uri() {
        return getUrl();
    }

    /** {@link #getExtension()}, as the Connect SDK cast names it. */
    public String extension() {
        return getExtension();
    }
}
