package extractor

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.stream.LocalStreamSource
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Relays an HLS stream that the TV can't fetch itself (it needs the page's request headers, or
 * it is live): the playlist is fetched here with those headers, again at every target duration
 * until it ends; its segments go to the local web server as remote links (urlProvider), and the
 * rewritten playlist is served from a local file, whose address the listener gets once.
 */
class M3U8Looper(
    context: Context,
    private var url: String,
    private val headers: Map<String, String>,
    private val urlProvider: (String, String, Boolean) -> String
) : LocalStreamSource {

    private val thread = HandlerThread("m3u8_looper")
    private lateinit var handler: Handler
    @Volatile
    private var released = false
    private val file = File(context.cacheDir, "m3u8_looper/${url.hashCode()}.m3u8")
    private val localSegments = HashMap<String, String>()
    private var localUrl: String? = null

    override fun start(listener: LocalStreamSource.StreamReadyListener) {
        thread.start()
        handler = Handler(thread.looper)
        handler.post { refresh(listener) }
    }

    override fun release() {
        released = true
        thread.quitSafely()
    }

    private fun refresh(listener: LocalStreamSource.StreamReadyListener) {
        if (released) return
        val content = try {
            fetch(url)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (content == null) {
            handler.postDelayed({ refresh(listener) }, RETRY_MS)
            return
        }
        if (content.contains("#EXT-X-STREAM-INF")) {
            // A main index: relay its best stream.
            url = bestStream(content)
            handler.post { refresh(listener) }
            return
        }
        file.parentFile?.mkdirs()
        file.writeText(rewrite(content))
        if (localUrl == null) {
            val address = urlProvider(file.absolutePath, "m3u8", false)
            localUrl = address
            listener.onStreamReady(address)
        }
        if (!content.contains("#EXT-X-ENDLIST")) {
            val target = Regex("#EXT-X-TARGETDURATION:(\\d+)").find(content)?.groupValues?.get(1)?.toLong() ?: 2L
            handler.postDelayed({ refresh(listener) }, target * 1000)
        }
    }

    /** Points every segment and key of the playlist at the local web server. */
    private fun rewrite(content: String): String = content.lines().joinToString("\n") { line ->
        when {
            line.isBlank() -> line
            line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP") ->
                line.replace(Regex("URI=\"([^\"]+)\"")) { "URI=\"${local(it.groupValues[1])}\"" }
            line.startsWith("#") -> line
            else -> local(line.trim())
        }
    }

    private fun local(link: String): String {
        val absolute = URL(URL(url), link).toString()
        return localSegments.getOrPut(absolute) {
            val extension = absolute.substringBefore('?').substringAfterLast('.', "ts")
            urlProvider(absolute, extension, true)
        }
    }

    private fun bestStream(content: String): String {
        val lines = content.lines().map { it.trim() }
        var best: String? = null
        var bestBandwidth = -1L
        lines.forEachIndexed { index, line ->
            if (!line.startsWith("#EXT-X-STREAM-INF")) return@forEachIndexed
            val bandwidth = Regex("BANDWIDTH=(\\d+)").find(line)?.groupValues?.get(1)?.toLong() ?: 0L
            val uri = lines.drop(index + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
            if (uri != null && bandwidth > bestBandwidth) {
                best = uri
                bestBandwidth = bandwidth
            }
        }
        return URL(URL(url), best ?: url).toString()
    }

    private fun fetch(link: String): String? {
        val connection = URL(link).openConnection() as HttpURLConnection
        try {
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode !in 200..299) return null
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val RETRY_MS = 2000L
    }
}
