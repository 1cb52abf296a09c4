package remote.common.media.web;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/** A video found on a web page in the in-app browser, one entry per quality. */
public class WebsiteMediaItem extends WebMediaItem {
    private final long id;
    private final String url;
    private final String title;
    private final long size;
    private String mimeType;
    private final long duration;
    private final int width;
    private final int height;
    private final String quality;
    private final String format;
    private final String pageUrl;
    private final String thumbnail;
    private final boolean stream;
    private final boolean live;
    private final Map<String, String> headers;

    public WebsiteMediaItem(long id, String url, String title, long size, String mimeType, long duration, int width,
            int height, String quality, String format, String pageUrl, String thumbnail, boolean stream, boolean live,
            Map<String, String> headers) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.size = size;
        this.mimeType = mimeType;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.format = format;
        this.pageUrl = pageUrl;
        this.thumbnail = thumbnail;
        this.stream = stream;
        this.live = live;
        this.headers = headers;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** The title, as the source list of a page shows it. */
    public String getPageTitle() {
        return title;
    }

    /** Size in bytes; 0 or less when unknown. */
    public long getSize() {
        return size;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** {@link #getDuration()}, as the Roku cast names it. */
    public long getLength() {
        return getDuration();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** For example "720p". */
    public String getQuality() {
        return quality;
    }

    /** The container the page offers, for example "mp4" or "m3u8". */
    public String getFormat() {
        return format;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /** The thumbnail, as the mini player loads it. */
    public String getImageUrl() {
        return thumbnail;
    }

    /** The thumbnail, as the web player loads it. */
    public String getCoverUrl() {
        return thumbnail;
    }

    /** An HLS stream (an m3u8 playlist) rather than one file. */
    public boolean isStream() {
        return stream;
    }

    public boolean isLive() {
        return live;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getExtension() {
        return format;
    }

    public boolean isHls() {
        return stream;
    }

    /** A live stream has no end, so the players show a live label instead of a duration. */
    public boolean isEndlessLive() {
        return live && duration <= 0;
    }

    /**
     * A live HLS playlist changes while it plays, so it is fetched again and again on the phone and
     * served to the TV from there.
     */
    public boolean getNeedsExtraction() {
        return stream && live;
    }

    /** {@link #isHls()}, as the Fire TV cast names it. */
    public boolean isDirect() {
        return isHls();
    }

    /** {@link #getExtension()}, as the Fire TV cast names it. */
    public String getFileExtension() {
        return format;
    }

    /** {@link #getHeaders()}, as the Fire TV cast names it. */
    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    /** {@link #getNeedsExtraction()}: the cast goes through an M3U8 looper on the phone. */
    public boolean getNeedsLooper() {
        return getNeedsExtraction();
    }

    /** The media address the looper or the stream server fetches: {@link #getUrl()}. */
    public String getSourceUrl() {
        return getUrl();
    }

    /** The request headers handed to the looper: {@link #getHeaders()}. */
    public Map<String, String> getLooperParams() {
        return headers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(quality);
        dest.writeString(format);
        dest.writeString(pageUrl);
        dest.writeString(thumbnail);
        dest.writeInt(stream ? 1 : 0);
        dest.writeInt(live ? 1 : 0);
        dest.writeMap(headers);
    }

    public static final Creator<WebsiteMediaItem> CREATOR = new Creator<WebsiteMediaItem>() {
        @Override
        public WebsiteMediaItem createFromParcel(Parcel in) {
            long id = in.readLong();
            String url = in.readString();
            String title = in.readString();
            long size = in.readLong();
            String mimeType = in.readString();
            long duration = in.readLong();
            int width = in.readInt();
            int height = in.readInt();
            String quality = in.readString();
            String format = in.readString();
            String pageUrl = in.readString();
            String thumbnail = in.readString();
            boolean stream = in.readInt() != 0;
            boolean live = in.readInt() != 0;
            Map<String, String> headers = new HashMap<>();
            in.readMap(headers, String.class.getClassLoader());
            return new WebsiteMediaItem(id, url, title, size, mimeType, duration, width, height, quality, format,
                    pageUrl, thumbnail, stream, live, headers);
        }

        @Override
        public WebsiteMediaItem[] newArray(int size) {
            return new WebsiteMediaItem[size];
        }
    };
}
