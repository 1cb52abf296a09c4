package playlist

import parse.ParsedResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads HLS playlists (m3u8): a main index that lists one stream per quality, or a TS index that
 * lists the segments of one stream.
 */
object IndexParser {

    enum class IndexType {
        MainIndex,
        TsIndex,
        Unknown
    }

    private const val HLS_MIME = "application/vnd.apple.mpegurl"

    /** Downloads the playlist text and hands it to [onContent]; a failed download hands nothing. */
    @Throws(IOException::class)
    fun fetch(url: String, onContent: (String) -> Unit) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode in 200..299) {
                onContent(connection.inputStream.bufferedReader().use { it.readText() })
            }
        } finally {
            connection.disconnect()
        }
    }

    fun indexType(content: String): IndexType = when {
        !content.trimStart().startsWith("#EXTM3U") -> IndexType.Unknown
        content.contains("#EXT-X-STREAM-INF") -> IndexType.MainIndex
        content.contains("#EXTINF") -> IndexType.TsIndex
        else -> IndexType.Unknown
    }

    /** One result per stream of a main index, with its pixel size when the index names it. */
    fun parseMainIndex(url: String, content: String): List<ParsedResult> {
        val results = ArrayList<ParsedResult>()
        val lines = content.lines().map { it.trim() }
        lines.forEachIndexed { index, line ->
            if (!line.startsWith("#EXT-X-STREAM-INF")) return@forEachIndexed
            val uri = lines.drop(index + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") } ?: return@forEachIndexed
            val streamUrl = URL(URL(url), uri).toString()
            val resolution = Regex("RESOLUTION=(\\d+)x(\\d+)").find(line)
            val width = resolution?.groupValues?.get(1)?.toInt() ?: 0
            val height = resolution?.groupValues?.get(2)?.toInt() ?: 0
            results.add(
                ParsedResult(
                    streamUrl.hashCode().toLong(), nameOf(url), HLS_MIME, 0L, streamUrl, "", 0L,
                    width, height, if (height > 0) "${height}p" else "", "", "m3u8", true, false
                )
            )
        }
        return results
    }

    /**
     * The stream a TS index describes: its length is the sum of its segments, and an index
     * without an end tag is a live stream.
     */
    fun parseTsIndex(url: String, content: String): ParsedResult? {
        val durations = Regex("#EXTINF:([0-9.]+)").findAll(content).map { it.groupValues[1].toDouble() }.toList()
        if (durations.isEmpty()) return null
        val isLive = !content.contains("#EXT-X-ENDLIST")
        val duration = if (isLive) 0L else (durations.sum() * 1000).toLong()
        return ParsedResult(
            url.hashCode().toLong(), nameOf(url), HLS_MIME, 0L, url, "", duration,
            0, 0, "", "", "m3u8", true, isLive
        )
    }

    private fun nameOf(url: String): String =
        url.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')
}
