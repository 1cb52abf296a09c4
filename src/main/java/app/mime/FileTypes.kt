package app.mime

/**
 * Media type of a cloud file, from its name or its MIME type.
 */
object FileTypes {

    class FileType(val extension: String, val mimeType: String)

    private val mimeByExtension = mapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "bmp" to "image/bmp",
        "webp" to "image/webp",
        "heic" to "image/heic",
        "heif" to "image/heif",
        "tif" to "image/tiff",
        "tiff" to "image/tiff",
        "jp2" to "image/jp2",
        "mp4" to "video/mp4",
        "m4v" to "video/x-m4v",
        "mov" to "video/quicktime",
        "3gp" to "video/3gpp",
        "mkv" to "video/x-matroska",
        "webm" to "video/webm",
        "avi" to "video/x-msvideo",
        "ts" to "video/mp2t",
        "flv" to "video/x-flv",
        "mp3" to "audio/mpeg",
        "m4a" to "audio/mp4",
        "wav" to "audio/wav"
    )

    /** The type named by the file name's extension; null when the extension is unknown. */
    fun find(fileName: String): FileType? {
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return mimeByExtension[extension]?.let { FileType(extension, it) }
    }

    fun isVideo(mimeType: String): Boolean = mimeType.startsWith("video/")

    fun isPicture(mimeType: String): Boolean = mimeType.startsWith("image/")
}
