package remote.common.media.local.audio;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;

import java.util.Comparator;

import remote.common.media.local.LocalMediaItem;

/** An audio file from the media store. */
public class AudioItem extends LocalMediaItem {
    /** The order of the audio list; with none set it is ordered by {@link #getSortKey()}. */
    public static Comparator<? super AudioItem> sortComparator;

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private final long duration;
    private final long dateAdded;
    private final String artist;
    private final long albumId;
    private String audioCodec = "";

    public AudioItem(long id, String title, String mimeType, int size, String album, Uri uri, String path,
            long duration, long dateAdded, String artist, long albumId) {
        super(id, title, mimeType, size, album, 0, 0, uri, path, false, "");
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.artist = artist;
        this.albumId = albumId;
    }

    /** Length in milliseconds; 0 when the media store doesn't know it. */
    public long getDuration() {
        return duration;
    }

    /** {@link #getDuration()}, as the Roku cast names it. */
    public long getLength() {
        return getDuration();
    }

    /** The time the file was added to the media store, in seconds. */
    public long getDateAdded() {
        return dateAdded;
    }

    /** The artist, or {@code "<unknown>"} (MediaStore.UNKNOWN_STRING) when the file names none. */
    public String getArtist() {
        return artist;
    }

    /** The album art of the file's album. */
    public Uri getCover() {
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    /** The MIME type of the audio track (MediaFetcher fills it before a cast), "" until then. */
    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /** The default order: by name. */
    public String getSortKey() {
        return getTitle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getTitle());
        dest.writeString(getMimeType());
        dest.writeInt(getSize());
        dest.writeString(getAlbum());
        dest.writeParcelable(getLocalUri(), flags);
        dest.writeString(getLocalPath());
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        dest.writeString(artist);
        dest.writeLong(albumId);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(),
                    in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong(), in.readLong(),
                    in.readString(), in.readLong());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
