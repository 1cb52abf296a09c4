package com.dalvevan.cast.universal

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import app.device.connect.DeviceConnectionManager
import app.devices.DeviceManager
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.tv.cast.ChromecastStandIn
import standin.tv.cast.PlaybackRecord
import standin.web.WebSiteServer
import tvstandin.SsdpStandIn
import tvstandin.TvStandIn
import java.io.File
import java.nio.file.Files

/** A site on this machine: pages and videos of the given names (a video's bytes start like an MP4's). */
fun webSite(pages: Map<String, String>, videos: List<String>): WebSiteServer {
    val root = Files.createTempDirectory("site").toFile()
    pages.forEach { (name, html) -> File(root, name).writeText(html) }
    // Over 1 MB: the browser skips smaller media as ads.
    videos.forEach { File(root, it).writeBytes(ByteArray(1_200_000).also { b -> "\u0000\u0000\u0000\u0018ftypmp42".toByteArray().copyInto(b) }) }
    return WebSiteServer(root).apply { begin() }
}

/** Hands the browser's WebView clients what a WebView reports while it loads [url], which loads [resources]. */
fun loadPage(web: WebView, url: String, vararg resources: String) {
    val client = shadowOf(web).webViewClient
    client.onPageStarted(web, url, null)
    client.doUpdateVisitedHistory(web, url, false)
    shadowOf(web).webChromeClient.onProgressChanged(web, 60)
    resources.forEach { client.onLoadResource(web, it) }
    client.onPageFinished(web, url)
    shadowOf(web).webChromeClient.onProgressChanged(web, 100)
}

/** Connects the phone to [tv], as the connect screen does once the user taps it. */
fun connectTo(tv: TvStandIn) {
    TestApp.waitUntil("${tv.name} found") { DeviceManager.getDevices().any { it.name == tv.name } }
    DeviceConnectionManager.connect(DeviceManager.getDevices().first { it.name == tv.name }, true, null, null, null, null, null)
    TestApp.waitUntil("${tv.name} connected") { DeviceConnectionManager.getConnectedDevice()?.name == tv.name }
}

fun PlaybackRecord.sent(command: String) = commands().any { it.name == command }

/**
 * Issue 6: the browser (home screen's web card) opens a page of a site on this machine; the video
 * the page loads lights the cast button, a tap casts it to the TV, and the web player's controls
 * reach the TV.
 */
@RunWith(RobolectricTestRunner::class)
class WebCastTest {
    companion object {
        val ssdp = SsdpStandIn()
        val tv = ChromecastStandIn("127.0.0.8", "Den Chromecast")
        lateinit var site: WebSiteServer

        @BeforeClass @JvmStatic
        fun start() {
            site = webSite(mapOf("watch.html" to "<html><body><video src=\"clip.mp4\" controls></video></body></html>"), listOf("clip.mp4"))
            tv.start()
            ssdp.tvs.add(tv)
            System.setProperty("cast.discovery.host", ssdp.start())
        }

        @AfterClass @JvmStatic
        fun stop() {
            ssdp.stop()
            tv.stop()
            site.stop()
        }
    }

    @Test
    fun castsTheVideoOfAPageAndControlsItOnTheTv() {
        TestApp.wifi()
        System.err.println("STEP 1 " + System.currentTimeMillis())
        val home = TestApp.home()
        System.err.println("STEP 2 " + System.currentTimeMillis())
        connectTo(tv)
        System.err.println("STEP 3 " + System.currentTimeMillis())
        TestApp.tapRow(home.binding.rvList, 1)
        System.err.println("STEP 4 " + System.currentTimeMillis())
        val browser = TestApp.follow(home, 100) as WebBrowseActivity
        System.err.println("STEP 5 " + System.currentTimeMillis())

        val page = site.url("watch.html")
        System.err.println("STEP 6 " + System.currentTimeMillis())
        browser.binding.etUrl.setText(page)
        System.err.println("STEP 7 " + System.currentTimeMillis())
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        System.err.println("STEP 8 " + System.currentTimeMillis())
        assertEquals(page, shadowOf(browser.binding.webView).lastLoadedUrl)
        System.err.println("STEP 9 " + System.currentTimeMillis())
        loadPage(browser.binding.webView, page, site.url("clip.mp4"))
        System.err.println("STEP 10 " + System.currentTimeMillis())
        TestApp.waitUntil("the cast button lit") { browser.binding.tapToCast.visibility == View.VISIBLE }
        System.err.println("STEP 11 " + System.currentTimeMillis())
        assertTrue(browser.binding.ivWebSource.isEnabled)
        System.err.println("STEP 12 " + System.currentTimeMillis())

        browser.binding.tapToCast.performClick()
        System.err.println("STEP 13 " + System.currentTimeMillis())
        TestApp.waitUntil("the video on the TV") { tv.record().lastMedia()?.fetchDone == true }
        System.err.println("STEP 14 " + System.currentTimeMillis())
        assertEquals(site.url("clip.mp4"), tv.record().lastMedia().url)
        System.err.println("STEP 15 " + System.currentTimeMillis())

        val player = TestApp.follow(browser, 1000) as WebPlayActivity
        System.err.println("STEP 16 " + System.currentTimeMillis())
        TestApp.waitUntil("playing") { tv.record().state() == PlaybackRecord.State.PLAYING && player.viewModel.currentStatus() != null }
        System.err.println("STEP 17 " + System.currentTimeMillis())
        player.binding.ivPlayPause.performClick()
        System.err.println("STEP 18 " + System.currentTimeMillis())
        TestApp.waitUntil("paused") { tv.record().state() == PlaybackRecord.State.PAUSED }
        System.err.println("STEP 19 " + System.currentTimeMillis())
        player.binding.ivForward.performClick()
        System.err.println("STEP 20 " + System.currentTimeMillis())
        TestApp.waitUntil("10 s forward") { tv.record().sent("seek") }
        System.err.println("STEP 21 " + System.currentTimeMillis())
        player.binding.tvStop.performClick()
        System.err.println("STEP 22 " + System.currentTimeMillis())
        TestApp.waitUntil("stopped") { tv.record().sent("stop") }
        System.err.println("STEP 23 " + System.currentTimeMillis())
    }
}
