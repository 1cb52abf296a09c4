package remote.common.media;

import android.os.Parcelable;

/**
 * Something the app can cast to a TV: a file on the phone or on a cloud drive
 * ({@link remote.common.media.local.LocalMediaItem}) or a video found on the web
 * ({@link remote.common.media.web.WebMediaItem}). Screens hand items to each other as Parcelables.
 */
public abstract class MediaItem implements Parcelable {

    public abstract long getId();

    public abstract String getTitle();

    public abstract String getMimeType();

    public abstract void setMimeType(String mimeType);

    /** The id, under the name the web source list and the drive screens compare items by. */
    public final long getMediaId() {
        return getId();
    }

    /** The id, as the drive screens call for it. */
    public final long mediaId() {
        return getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
