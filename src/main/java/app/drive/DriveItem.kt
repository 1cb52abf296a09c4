package app.drive

/**
 * One entry of a cloud listing: a folder or a media file, with what the list shows and what a
 * download needs. sourceData keeps the cloud's own record (Drive File, Dropbox Metadata, Photos
 * MediaItem).
 */
class DriveItem(
    val id: String,
    val fileName: String,
    val type: MediaType,
    val size: Long,
    val duration: Long,
    val timestamp: Long,
    val w: Int,
    val h: Int,
    val mime: String,
    val thumbUrl: String,
    val downloadUrl: String?,
    val sourceData: Any?,
    val cloudSource: CloudSource,
    val viewType: ItemViewType
) {
    /** Bytes written so far by the running download. */
    var downloadedBytes = 0L

    // The names the screens, the cache and the cast code read these values by.
    val itemId: String get() = id
    val name: String get() = fileName
    val mediaType: MediaType get() = type
    val width: Int get() = w
    val height: Int get() = h
    val mimeType: String get() = mime
    val provider: CloudSource get() = cloudSource
    val metadata: Any? get() = sourceData

    /** Lower-case file-name extension, "" when the name has none. */
    val extension: String
        get() = fileName.substringAfterLast('.', "").lowercase()

    /**
     * Row style in MediaFolderAdapter: a folder row, a file row of the Drive and Dropbox lists, or
     * a grid cell of the Photos grid.
     */
    enum class ItemViewType {
        Folder,
        STRIP_MEDIA,
        SQUARE_MEDIA
    }
}
