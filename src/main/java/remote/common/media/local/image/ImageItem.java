package remote.common.media.local.image;

import android.net.Uri;
import android.os.Parcel;

import java.util.Comparator;

import remote.common.media.local.LocalMediaItem;

/**
 * A photo from the media store. {@link #getOrientation()} is the clockwise turn (0, 90, 180 or
 * 270 degrees) the file must be shown with; a photo that was turned and written out again as JPEG
 * has orientation 0 and keeps the turns it was made with in {@link #getCurrentRotation()} and
 * {@link #getOriginalRotation()}.
 */
public class ImageItem extends LocalMediaItem {
    /** The order of the photo lists; with none set they are ordered by path. */
    public static Comparator<? super ImageItem> sortComparator;

    private final int currentRotation;
    private final int originalRotation;
    private final int orientation;

    public ImageItem(long id, String title, String mimeType, int size, String album, int width, int height,
            Uri uri, String path, int currentRotation, int originalRotation, int orientation) {
        super(id, title, mimeType, size, album, width, height, uri, path, false, "");
        this.currentRotation = currentRotation;
        this.originalRotation = originalRotation;
        this.orientation = orientation;
    }

    public int getCurrentRotation() {
        return currentRotation;
    }

    public int getOriginalRotation() {
        return originalRotation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The media store bucket (album) the photo is listed under. */
    public String getBucketName() {
        return getAlbum();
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
        dest.writeInt(currentRotation);
        dest.writeInt(originalRotation);
        dest.writeInt(orientation);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString(),
                    in.readInt(), in.readInt(), in.readParcelable(Uri.class.getClassLoader()), in.readString(),
                    in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
