package remote.common.media.local.video;

import android.net.Uri;
import android.os.Parcel;

import java.util.Comparator;

import remote.common.media.local.LocalMediaItem;

/** A video from the media store. */
public class VideoItem extends LocalMediaItem {
    /** The order of the video lists; with none set they are ordered by {@link #getSortKey()}. */
    public static Comparator<? super VideoItem> sortComparator;

    private long duration;
    private final long dateAdded;
    private String videoCodec = "";
    private String audioCodec = "";

    public VideoItem(long id, String title, String mimeType, int size, String album, int width, int height,
            Uri uri, String path, long duration, long dateAdded) {
        super(id, title, mimeType, size, album, width, height, uri, path, false, "");
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    /** Length in milliseconds; 0 when the media store doesn't know it. */
    public long getDuration() {
        return duration;
    }

    /** {@link #getDuration()}, as the Roku cast names it. */
    public long getLength() {
        return getDuration();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The MIME type of the video track, for example "video/avc"; empty until read. */
    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /** What the thumbnail is loaded from: the video itself. */
    public Uri getCover() {
        return getLocalUri();
    }

    /** The default order: by name. */
    public String getSortKey() {
        return getTitle();
    }

    /** The time the video was added to the media store, in seconds. */
    public long getSortValue() {
        return dateAdded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getTitle());
        dest.writeString(getMimeType());
        dest.writeInt(getSize());
        dest.writeString(getAlbum());
        dest.writeInt(getWidth());
        dest.writeInt(getHeight());
        dest.writeParcelable(getLocalUri(), flags);
        dest.writeString(getLocalPath());
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(),
                    in.readInt(), in.readInt(), in.readParcelable(Uri.class.getClassLoader()), in.readString(),
                    in.readLong(), in.readLong());
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
