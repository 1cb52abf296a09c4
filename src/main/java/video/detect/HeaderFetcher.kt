package video.detect

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks a server what a link holds, without downloading it: a HEAD request that follows
 * redirects, falling back to a GET of the first byte where HEAD is refused.
 */
object HeaderFetcher {

    /** Headers sent with every check, as a browser would send them. */
    val requestHeaders = mapOf(
        "User-Agent" to "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36",
        "Accept" to "*/*"
    )

    /** The final URL after redirects and the response headers. */
    class Result(val url: String, val headers: Map<String, List<String>>?)

    @Throws(IOException::class)
    fun fetch(url: String, headers: Map<String, String>, redirects: Int): Result {
        var result = request(url, headers, "HEAD")
        if (result.second == HttpURLConnection.HTTP_BAD_METHOD || result.second == HttpURLConnection.HTTP_FORBIDDEN) {
            result.first.disconnect()
            result = request(url, headers + ("Range" to "bytes=0-0"), "GET")
        }
        val (connection, code) = result
        try {
            val location = connection.getHeaderField("Location")
            if (code in 300..399 && location != null && redirects < 5) {
                return fetch(URL(URL(url), location).toString(), headers, redirects + 1)
            }
            if (code >= 400) {
                return Result(url, null)
            }
            // HttpURLConnection lists the status line under a null key; only named headers are kept,
            // found by name whatever their case.
            val named = java.util.TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
            connection.headerFields.forEach { (name, values) -> if (name != null) named[name] = values }
            return Result(url, named)
        } finally {
            connection.disconnect()
        }
    }

    private fun request(url: String, headers: Map<String, String>, method: String): Pair<HttpURLConnection, Int> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.instanceFollowRedirects = false
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        return connection to connection.responseCode
    }
}
