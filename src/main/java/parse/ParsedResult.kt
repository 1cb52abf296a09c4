package parse

/**
 * One playable media link found on a web page. format is the container or stream type ("mp4",
 * "m3u8" ...), quality a label such as "720p"; size is in bytes and duration in milliseconds, 0
 * while unknown.
 */
data class ParsedResult(
    val id: Long,
    val title: String,
    val mimeType: String,
    val size: Long,
    val url: String,
    var pageUrl: String,
    val duration: Long,
    val width: Int,
    val height: Int,
    val quality: String,
    val thumbnail: String,
    val format: String,
    val isStream: Boolean,
    val isLive: Boolean
) {
    /** True when the pixel size of the video is known. */
    val hasResolution: Boolean
        get() = width > 0 && height > 0

    /** Rank of a link whose pixel size is unknown: the number in its quality label, else 0. */
    val score: Int
        get() = quality.filter { it.isDigit() }.toIntOrNull() ?: 0
}
