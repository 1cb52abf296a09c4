/*
 * Drives the browser's media detection (ExtractorClient) by calling its WebView callbacks directly
 * against a local site built with webSite, without loading anything in the WebView. Every result
 * list the client reports is appended to lists. found waits for the newest list to reach a given
 * size and returns its URLs. checked reads from the site's request log which paths the client
 * probed with HEAD.
 */
package com.dalvevan.cast.universal

import android.app.Application
import android.webkit.WebView
import com.dalvevan.urlextractor.ExtractorClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import parse.ParsedResult
import parse.ParsedResultListener
import sources.ParseSource
import standin.web.WebSiteServer

/** The browser's media detection: which links of a page are checked, and what the check keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebMediaDetectionTest {
    /**
     * JUnit 4 builds a new instance for each test, so each test gets its own temporary site, and
     * stop shuts it down afterwards.
     */
    private val site = webSite(
        mapOf(
            "page.html" to """<a href="next.html">next</a><img src="logo.png"><video><source src='media/clip.mp4'></video>
                <a href="get.mp4?id=7&amp;sig=x">download</a><iframe src="player.html"></iframe>""",
            "next.html" to "", "player.html" to "", "logo.png" to "",
            "main.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nlow/index.m3u8\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\nhigh/index.m3u8\n",
        ),
        listOf("media/clip.mp4", "get.mp4")
    )
    /**
     * Every report is kept whole and in arrival order, and every access locks lists, because found
     * polls it while reports arrive.
     */
    private val lists = ArrayList<List<ParsedResult>>()
    private val client = ExtractorClient(RuntimeEnvironment.getApplication(), object : ParsedResultListener {
        override fun onResult(success: Boolean, resultList: List<ParsedResult>, source: ParseSource?) {
            synchronized(lists) { lists.add(resultList) }
        }
    })
    private val web = WebView(RuntimeEnvironment.getApplication())

    @After
    fun stop() = site.stop()

    private fun found(count: Int): List<String> {
        // The pause lets a later report arrive before the read, so a list that grows past count
        // makes the caller's assertion fail instead of passing early.
        TestApp.waitUntil("$count media links", 60) { synchronized(lists) { lists.lastOrNull()?.size == count } }
        Thread.sleep(300)
        return synchronized(lists) { lists.last().map { it.url } }
    }

    /**
     * A log line such as "HEAD /gone.mp4" becomes "/gone.mp4".
     */
    private fun checked(site: WebSiteServer) = site.received().filter { it.startsWith("HEAD") }.map { it.substringAfter(' ') }

    @Test
    fun theMediaLinksOfThePageHtmlAreResolvedAndChecked() {
        val page = site.url("page.html")
        client.onPageStarted(web, page, null)
        client.onPageFinished(web, page)
        // Only the video source and the .mp4 link are kept. Both are resolved against the page,
        // and &amp; is decoded to &. The plain link, the image and the iframe are dropped.
        assertEquals(setOf(site.url("media/clip.mp4"), site.url("get.mp4?id=7&sig=x")), found(2).toSet())
        assertEquals(setOf("/media/clip.mp4", "/get.mp4?id=7&sig=x"), checked(site).toSet())
    }

    @Test
    fun onlyLoadedResourcesNamingMediaAreCheckedAndOnlyThoseThereKept() {
        val page = site.url("next.html")
        client.onPageStarted(web, page, null)
        // gone.mp4 does not exist on the site. It is probed (see below) but not kept. The HEAD
        // carries no "#start" because HTTP requests never include the fragment.
        listOf("logo.png", "player.html", "gone.mp4", "media/clip.mp4?t=1#start").forEach { client.onLoadResource(web, site.url(it)) }
        assertEquals(listOf(site.url("media/clip.mp4?t=1#start")), found(1))
        assertEquals("clip", lists.last().single().title) // the file's name, without extension or query
        assertEquals(setOf("/gone.mp4", "/media/clip.mp4?t=1"), checked(site).toSet())
    }

    @Test
    fun anHlsMainIndexGivesOneLinkPerQuality() {
        client.onPageStarted(web, site.url("next.html"), null)
        client.onLoadResource(web, site.url("main.m3u8"))
        // Variant paths resolve against the index's own URL and keep the index's order. 720p and
        // 1080p follow from the RESOLUTION heights.
        assertEquals(listOf(site.url("low/index.m3u8"), site.url("high/index.m3u8")), found(2))
        assertEquals(listOf("720p", "1080p"), lists.last().map { it.quality })
        assertTrue(lists.last().all { it.isStream && it.pageUrl == site.url("next.html") })
    }

    @Test
    fun aNewPageEmptiesTheListWhileTheSamePageLoadingAgainKeepsIt() {
        client.onPageStarted(web, site.url("next.html"), null)
        client.onLoadResource(web, site.url("get.mp4"))
        found(1)
        client.onPageStarted(web, site.url("next.html"), null)
        // This check and the one below read without waiting, so they test what has been reported
        // by the time onPageStarted returns.
        assertEquals(1, lists.last().size)
        client.onPageStarted(web, site.url("player.html"), null)
        assertEquals(0, lists.last().size)
    }
}
