package app.stream

import android.content.Context
import android.net.Uri
import fi.iki.elonen.NanoHTTPD
import okhttp3.OkHttpClient
import okhttp3.Request
import remote.common.utils.DeviceUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * The app's own HTTP server on the phone: TVs fetch the media that was cast from it, under the
 * paths [CastUrlRegistry] hands out. Files are served with byte ranges, so a TV can seek; remote
 * entries are fetched with their headers and passed through.
 */
class StreamWebServer(private val context: Context, val port: Int) {

    val engine: NanoHTTPD = Engine()

    private val httpClient by lazy { OkHttpClient() }

    /** "http://<the phone's Wi-Fi address>:<port>", what the registered paths are joined to. */
    fun getBaseUrl(context: Context): String = "http://${DeviceUtils.getWifiIpAddress(context)}:$port"

    /** [getBaseUrl], as the Chromecast path names it. */
    fun getAddress(context: Context): String = getBaseUrl(context)

    /** [getBaseUrl], as the Roku cast names it. */
    fun baseUrl(context: Context): String = getBaseUrl(context)

    /** [getBaseUrl], as the Fire TV cast names it. */
    fun getServerUrl(context: Context): String = getBaseUrl(context)

    private inner class Engine : NanoHTTPD(port) {
        override fun serve(session: IHTTPSession): Response {
            val entry = CastUrlRegistry.get(session.uri.trimStart('/'))
                ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
            val response = try {
                when (entry.source) {
                    CastUrlRegistry.UrlSource.localPath -> serveFile(entry, session.headers["range"])
                    CastUrlRegistry.UrlSource.remoteUrL -> serveRemote(entry, session.headers["range"])
                }
            } catch (e: Exception) {
                newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString())
            }
            if (entry.target == CastUrlRegistry.CastTarget.DLNA) {
                response.addHeader("contentFeatures.dlna.org", "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000")
                response.addHeader(
                    "transferMode.dlna.org",
                    if (entry.contentType.startsWith("image/")) "Interactive" else "Streaming"
                )
            }
            return response
        }
    }

    private fun openLocal(path: String): Pair<InputStream, Long> {
        if (path.startsWith("content://")) {
            val uri = Uri.parse(path)
            val length = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            return context.contentResolver.openInputStream(uri)!! to length
        }
        val file = File(path)
        return FileInputStream(file) to file.length()
    }

    /** Serves a file, the part a "bytes=start-end" range asks for when there is one. */
    private fun serveFile(entry: CastUrlRegistry.CastMediaEntry, range: String?): NanoHTTPD.Response {
        val (input, length) = openLocal(entry.path)
        val mime = entry.contentType.ifEmpty { "application/octet-stream" }
        val bounds = range?.removePrefix("bytes=")?.split("-")
        if (bounds == null || length < 0 || bounds[0].isEmpty()) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, input, length).apply {
                addHeader("Accept-Ranges", "bytes")
            }
        }
        val start = bounds[0].toLong()
        val end = bounds.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toLong()?.coerceAtMost(length - 1) ?: (length - 1)
        if (start > end) {
            input.close()
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "")
                .apply { addHeader("Content-Range", "bytes */$length") }
        }
        input.skip(start)
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mime, input, end - start + 1).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Range", "bytes $start-$end/$length")
        }
    }

    /** Fetches a web address with the entry's headers and passes the answer on. */
    private fun serveRemote(entry: CastUrlRegistry.CastMediaEntry, range: String?): NanoHTTPD.Response {
        val request = Request.Builder().url(entry.path)
        for ((name, value) in entry.headers) {
            request.addHeader(name, value)
        }
        range?.let { request.header("Range", it) }
        val answer = httpClient.newCall(request.build()).execute()
        val body = answer.body!!
        val status = NanoHTTPD.Response.Status.lookup(answer.code) ?: NanoHTTPD.Response.Status.OK
        val mime = entry.contentType.ifEmpty { body.contentType()?.toString() ?: "application/octet-stream" }
        return NanoHTTPD.newFixedLengthResponse(status, mime, body.byteStream(), body.contentLength()).apply {
            answer.header("Content-Range")?.let { addHeader("Content-Range", it) }
            answer.header("Accept-Ranges")?.let { addHeader("Accept-Ranges", it) }
        }
    }
}
