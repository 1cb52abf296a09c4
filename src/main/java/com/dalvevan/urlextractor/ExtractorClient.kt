package com.dalvevan.urlextractor

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import listeners.VideoSink
import parse.ParsedResult
import parse.ParsedResultListener
import sources.ParseSource
import video.detect.HeaderFetcher
import video.detect.VideoDetectTask
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The browser's WebView client that finds the playable media of the page it shows: every resource
 * the page loads whose link names a media file, and every media link the page's HTML names, are
 * checked with the server (VideoDetectTask), and each confirmed one is added to the page's list,
 * which goes to [listener] whole each time it grows. The screen's own client is chained behind it
 * (setCustomWebViewClient).
 */
class ExtractorClient(
    context: Context,
    private val listener: ParsedResultListener
) : WebViewClient(), VideoSink {

    private var customClient: WebViewClient? = null

    /** The page the current list belongs to. */
    @Volatile
    private var pageUrl = ""

    private val results = LinkedHashMap<String, ParsedResult>()
    private val checkedUrls = HashSet<String>()
    private val worker: ExecutorService = Executors.newFixedThreadPool(2)

    fun setCustomWebViewClient(client: WebViewClient) {
        customClient = client
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        startPage(url.orEmpty())
        customClient?.onPageStarted(view, url, favicon)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        if (url != null) sniff(url)
        customClient?.onLoadResource(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        request?.url?.toString()?.let { sniff(it) }
        return customClient?.shouldInterceptRequest(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (url != null && url.startsWith("http")) {
            val page = pageUrl
            worker.execute { scanHtml(page, url) }
        }
        customClient?.onPageFinished(view, url)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        customClient?.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        customClient?.shouldOverrideUrlLoading(view, request) ?: false

    /** A new page empties the list; the same page loading again keeps what was found. */
    private fun startPage(url: String) {
        synchronized(this) {
            if (url == pageUrl) return
            pageUrl = url
            results.clear()
            checkedUrls.clear()
        }
        listener.onResult(true, emptyList(), ParseSource.Web)
    }

    /** Checks a resource the page loads when its link names a media file. */
    private fun sniff(url: String) {
        if (!url.startsWith("http")) return
        val path = url.substringBefore('?').substringBefore('#').lowercase()
        if (MEDIA_EXTENSIONS.none { path.endsWith(".$it") }) return
        check(pageUrl, url)
    }

    private fun check(page: String, url: String) {
        synchronized(this) {
            if (page != pageUrl || !checkedUrls.add(url)) return
        }
        worker.execute(VideoDetectTask(page, url, this))
    }

    /** Reads the page's HTML and checks the media links it names in src, href and data-src. */
    private fun scanHtml(page: String, url: String) {
        val html = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                HeaderFetcher.requestHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                if (connection.responseCode !in 200..299) return
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        LINK_ATTRIBUTE.findAll(html).forEach { match ->
            val link = match.groupValues[2].replace("&amp;", "&")
            val absolute = try {
                URL(URL(url), link).toString()
            } catch (e: Exception) {
                return@forEach
            }
            val path = absolute.substringBefore('?').substringBefore('#').lowercase()
            val isVideoTag = match.value.startsWith("<video", true) || match.value.startsWith("<source", true)
            if (isVideoTag || MEDIA_EXTENSIONS.any { path.endsWith(".$it") }) {
                check(page, absolute)
            }
        }
    }

    override fun onVideoFound(pageUrl: String, result: ParsedResult) {
        val list = synchronized(this) {
            if (pageUrl != this.pageUrl) return
            results[result.url] = result
            ArrayList(results.values)
        }
        listener.onResult(true, list, ParseSource.Web)
    }

    companion object {
        /** Link endings worth a check with the server. */
        private val MEDIA_EXTENSIONS = listOf("mp4", "m4v", "webm", "mkv", "mov", "3gp", "flv", "ts", "m3u8")

        /** A src, href or data-src attribute; group 2 is its value. */
        private val LINK_ATTRIBUTE =
            Regex("<(?:video|source|a|iframe|embed)[^>]*?\\s(?:src|href|data-src)\\s*=\\s*([\"'])(.*?)\\1", RegexOption.IGNORE_CASE)
    }
}
