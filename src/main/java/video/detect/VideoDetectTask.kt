/*
 * Probes one URL and reports any video it finds to a VideoSink, tagged with the page it came from.
 * run fetches the response headers and lets VideoParser classify the final URL by its
 * Content-Type. For m3u8 it hands the playlist to IndexParser, reporting each stream of a main
 * index or the single result of a TS index. Any other video type is reported directly as one
 * ParsedResult built from the URL and Content-Length. An IOException is printed and ends the task
 * without a report.
 */
package video.detect

import android.util.Log
import listeners.VideoSink
import parse.ParsedResult
import playlist.IndexParser
import java.io.IOException

class VideoDetectTask(
    private val sourcePageUrl: String,
    private val url: String,
    private val sink: VideoSink
) : Runnable {
    override fun run() {
        try {
            val result = HeaderFetcher.fetch(url, HeaderFetcher.requestHeaders, 0)
            // Uses the URL the fetch ended at, which shadows the constructor url for the rest of
            // run.
            val url = result.url
            val headers = result.headers
            if (headers != null && headers.containsKey("Content-Type")) {
                val video = VideoParser.detect(url, headers["Content-Type"].toString())
                // Content types that VideoParser does not recognize produce no report.
                if (video == null || video.type == null) return
                if (video.type == "m3u8") {
                    IndexParser.fetch(url) { content ->
                        when (IndexParser.indexType(content)) {
                            IndexParser.IndexType.MainIndex -> {
                                val result = IndexParser.parseMainIndex(url, content)
                                result.forEach {
                                    it.pageUrl = sourcePageUrl
                                    sink.onVideoFound(sourcePageUrl, it)
                                }
                            }

                            IndexParser.IndexType.TsIndex -> {
                                IndexParser.parseTsIndex(url, content)?.let {
                                    it.pageUrl = sourcePageUrl
                                    sink.onVideoFound(sourcePageUrl, it)
                                }
                            }
                            else -> {}
                        }
                    }
                } else {
                    // Stays 0 when Content-Length is missing or not a valid Int, for example a
                    // value of 3000000000, which overflows Int.
                    var parseLong = 0
                    if ((headers?.get("Content-Length")?.size ?: 0) > 0) {
                        try {
                            parseLong = Integer.parseInt(headers?.get("Content-Length")?.get(0) ?: "0")
                        } catch (e: NumberFormatException) {
                            Log.e("VideoDetectTask", "NumberFormatException", e)
                        }
                    }
                    // The title is the last path segment before the extension, so
                    // .../clips/movie.mp4 with type mp4 gives movie.
                    val subString = url.substringBefore("." + video.type)
                    val name = subString.substringAfterLast("/", subString)
                    val data = ParsedResult(
                        id = url.hashCode().toLong(),
                        title = name,
                        mimeType = video.mimeType,
                        size = parseLong.toLong(),
                        url = url,
                        pageUrl = sourcePageUrl,
                        0L,
                        0,
                        0,
                        "",
                        "",
                        format = video.type,
                        false,
                        false,
                    )
                    sink.onVideoFound(sourcePageUrl, data)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
