package remote.common.media.local;

import android.net.Uri;

import remote.common.media.MediaItem;

/**
 * A media file on this phone: one read from the media store, or a cloud file downloaded to the
 * cache. The app's own HTTP server serves its bytes to the TV. When the TV can't play the file as
 * it is, the item is marked transcoded and {@link #getTranscodedPath()} names the converted copy
 * that is served instead (empty until the conversion has run).
 */
public abstract class LocalMediaItem extends MediaItem {
    private final long id;
    private final String title;
    private String mimeType;
    private final int size;
    private final String album;
    private final int width;
    private final int height;
    private final Uri localUri;
    private String localPath;
    private boolean transcoded;
    private String transcodedPath;

    protected LocalMediaItem(long id, String title, String mimeType, int size, String album, int width,
            int height, Uri localUri, String localPath, boolean transcoded, String transcodedPath) {
        this.id = id;
        this.title = title;
        this.mimeType = mimeType;
        this.size = size;
        this.album = album;
        this.width = width;
        this.height = height;
        this.localUri = localUri;
        this.localPath = localPath;
        this.transcoded = transcoded;
        this.transcodedPath = transcodedPath;
    }

    @Override
    public long getId() {
        return id;
    }

    /** The file's display name as the media store lists it, for example "IMG_0001.jpg". */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Size in bytes. */
    public int getSize() {
        return size;
    }

    /** The album (for photos the media store bucket) the file is listed under. */
    public String getAlbum() {
        return album;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The content Uri, or {@link Uri#EMPTY} for a file that is only known by its path. */
    public Uri getLocalUri() {
        return localUri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isTranscoded() {
        return transcoded;
    }

    public void setTranscoded(boolean transcoded) {
        this.transcoded = transcoded;
    }

    public String getTranscodedPath() {
        return transcodedPath;
    }

    public void setTranscodedPath(String transcodedPath) {
        this.transcodedPath = transcodedPath;
    }

    /** {@link #isTranscoded()}: the cast serves {@link #getAltPath()} instead of the file. */
    public boolean getUseAltPath() {
        return isTranscoded();
    }

    /** {@link #getTranscodedPath()}, the transcoded copy that is served in place of the file. */
    public String getAltPath() {
        return getTranscodedPath();
    }

    /** The file served for this item: {@link #getLocalPath()}. */
    public String uri() {
        return getLocalPath();
    }

    /** The name the stream server registers the file under: {@link #getTitle()}. */
    public String name() {
        return getTitle();
    }

    /** {@link #isTranscoded()}: a transcoded copy is served instead of the file. */
    public boolean isCached() {
        return isTranscoded();
    }

    /** {@link #getTranscodedPath()}. */
    public String getCachedPath() {
        return getTranscodedPath();
    }

    /** {@link #getTitle()}, as the player's list shows it. */
    public String getName() {
        return getTitle();
    }

    /** {@link #getUri()}, the media-store address the player's thumbnail loads from. */
    public Uri getContentUri() {
        return getUri();
    }

    /** The file served for this item, as the Roku cast names it: {@link #getLocalPath()}. */
    public String getUrl() {
        return getLocalPath();
    }

    /** {@link #isTranscoded()}, as the Fire TV cast names it (retry through the transcoded copy). */
    public boolean getUseFallbackPath() {
        return isTranscoded();
    }

    public void setUseFallbackPath(boolean useFallbackPath) {
        setTranscoded(useFallbackPath);
    }

    /** {@link #getTranscodedPath()}, as the Fire TV cast names it. */
    public String getFallbackPath() {
        return getTranscodedPath();
    }

    public void setFallbackPath(String fallbackPath) {
        setTranscodedPath(fallbackPath);
    }

    /** Local items are served from the phone. */
    public boolean isLocal() {
        return true;
    }

    /** {@link #getLocalPath()}, under the name most callers use. */
    public final String getPath() {
        return getLocalPath();
    }

    public final void setPath(String path) {
        setLocalPath(path);
    }

    /** {@link #getLocalPath()}, as the drive screens call for it. */
    public final String path() {
        return getLocalPath();
    }

    /** {@link #getLocalUri()}, under the name the list screens load thumbnails by. */
    public final Uri getUri() {
        return getLocalUri();
    }

    /** The file name: the media store's display name. */
    public final String getFileName() {
        return getTitle();
    }
}
