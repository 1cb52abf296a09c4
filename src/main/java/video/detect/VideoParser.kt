package video.detect

/**
 * Tells from a link and its Content-Type whether it is a video the TV can play, and of which
 * kind.
 */
object VideoParser {

    /** type is the format name ("mp4", "m3u8" ...), mimeType the one reported for it. */
    class VideoType(val type: String, val mimeType: String)

    private val typesByMime = mapOf(
        "video/mp4" to "mp4",
        "video/webm" to "webm",
        "video/x-matroska" to "mkv",
        "video/quicktime" to "mov",
        "video/3gpp" to "3gp",
        "video/x-flv" to "flv",
        "video/mp2t" to "ts",
        "application/vnd.apple.mpegurl" to "m3u8",
        "application/x-mpegurl" to "m3u8",
        "audio/mpegurl" to "m3u8",
        "audio/x-mpegurl" to "m3u8"
    )

    /**
     * Null when the link is not a video. A generic binary Content-Type is judged by the link's
     * extension instead.
     */
    fun detect(url: String, contentType: String): VideoType? {
        // The header value comes as a list's text, for example "[video/mp4; charset=UTF-8]".
        val mime = contentType.trim('[', ']').substringBefore(';').trim().lowercase()
        typesByMime[mime]?.let { return VideoType(it, mime) }
        if (mime == "application/octet-stream" || mime == "binary/octet-stream") {
            val extension = url.substringBefore('?').substringAfterLast('.', "").lowercase()
            typesByMime.entries.firstOrNull { it.value == extension }?.let { return VideoType(it.value, it.key) }
        }
        return null
    }
}
