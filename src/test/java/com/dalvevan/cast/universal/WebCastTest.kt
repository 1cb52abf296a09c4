package com.dalvevan.cast.universal

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import app.cast.control.PlaybackItemState.PlaybackState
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
import java.net.URL
import java.nio.file.Files

/** A site on this machine: pages and videos of the given names (a video's bytes start like an MP4's). */
fun webSite(pages: Map<String, String>, videos: List<String>): WebSiteServer {
    val root = Files.createTempDirectory("site").toFile()
    pages.forEach { (name, html) -> File(root, name).writeText(html) }
    // Over 1 MB: the browser skips smaller media as ads.
    videos.forEach { File(root, it).apply { parentFile.mkdirs() }.writeBytes(ByteArray(1_200_000).also { b -> "\u0000\u0000\u0000\u0018ftypmp42".toByteArray().copyInto(b) }) }
    WebSiteServer.trustOnThisPhone()
    return WebSiteServer(root).apply { begin() }
}

/** Hands the browser's WebView clients what a WebView reports while it loads [url], which loads [resources]. */
fun loadPage(web: WebView, url: String, vararg resources: String) {
    val client = shadowOf(web).webViewClient
    client.onPageStarted(web, url, null)
    shadowOf(web).pushEntryToHistory(url)
    client.doUpdateVisitedHistory(web, url, false)
    shadowOf(web).webChromeClient.onProgressChanged(web, 60)
    resources.forEach { client.onLoadResource(web, it) }
    client.onPageFinished(web, url)
    shadowOf(web).webChromeClient.onProgressChanged(web, 100)
}

/** Connects the phone to [tv], as the connect screen does once the user taps it. */
fun connectTo(tv: TvStandIn) {
    TestApp.waitUntil("${tv.name} found", 90) { DeviceManager.getDevices().any { it.name == tv.name } }
    DeviceConnectionManager.connect(DeviceManager.getDevices().first { it.name == tv.name }, true, null, null, null, null, null)
    TestApp.waitUntil("${tv.name} connected", 90) { DeviceConnectionManager.getConnectedDevice()?.name == tv.name }
}

fun PlaybackRecord.sent(command: String) = commands().any { it.name == command }

/**
 * The browser (home screen's web card) opens a shortcut, a search and a page of a site on
 * this machine; the video the page loads lights the cast button, a tap casts it to the TV, and the
 * web player's controls (play/pause, ±10 s, seek, volume, stop) reach the TV.
 */
@RunWith(RobolectricTestRunner::class)
class WebCastTest {
    companion object {
        lateinit var ssdp: SsdpStandIn
        val tv = ChromecastStandIn("127.0.0.8", "Den Chromecast")
        lateinit var site: WebSiteServer

        @BeforeClass @JvmStatic
        fun start() {
            site = webSite(mapOf("watch.html" to "<html><body><video src=\"clip.mp4\" controls></video></body></html>"), listOf("clip.mp4"))
            ssdp = CastJobs.startTvs(tv)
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
        val home = TestApp.home()
        TestApp.config("universal_cast_remove_ad_price_1", "[\"ww\"]") // a market where casting needs no plan
        connectTo(tv)
        TestApp.tapRow(home.binding.rvList, 1)
        val browser = TestApp.follow(home, 100) as WebBrowseActivity

        val web = shadowOf(browser.binding.webView)
        // The shortcut grid opens a site; back shows the grid again.
        TestApp.tapRow(browser.binding.rvWebsites, 0)
        assertEquals("https://www.google.com/", web.lastLoadedUrl)
        assertEquals(View.GONE, browser.binding.flHomePage.visibility)
        browser.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, browser.binding.flHomePage.visibility)
        // Search words go to a search; the delete button clears the field.
        browser.binding.etUrl.setText("cat videos")
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://www.google.com/search?q=cat+videos", web.lastLoadedUrl)
        browser.binding.ivDelete.performClick()
        assertEquals("", browser.binding.etUrl.text.toString())

        val page = site.url("watch.html")
        browser.binding.etUrl.setText(page)
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals(page, shadowOf(browser.binding.webView).lastLoadedUrl)
        loadPage(browser.binding.webView, page, site.url("clip.mp4"))
        TestApp.waitUntil("the cast button lit", 90) { browser.binding.tapToCast.visibility == View.VISIBLE }
        assertTrue(browser.binding.ivWebSource.isEnabled)

        browser.binding.tapToCast.performClick()
        TestApp.waitUntil("the video on the TV", 90) { tv.record().lastMedia()?.fetchDone == true }
        assertEquals("ftypmp42", String(URL(tv.record().lastMedia().url).openStream().use { it.readNBytes(12) }).substring(4))
        assertTrue(site.received().contains("GET /clip.mp4"))

        val player = TestApp.follow(browser, 1000) as WebPlayActivity
        // The play/pause button acts on the state the phone has heard from the TV.
        TestApp.waitUntil("playing", 90) { tv.record().state() == PlaybackRecord.State.PLAYING && player.viewModel.currentStatus()?.state == PlaybackState.PLAYING }
        player.binding.ivPlayPause.performClick()
        TestApp.waitUntil("paused", 90) { tv.record().state() == PlaybackRecord.State.PAUSED && player.viewModel.currentStatus()?.state == PlaybackState.PAUSE }
        player.binding.ivPlayPause.performClick()
        TestApp.waitUntil("playing again", 90) { tv.record().state() == PlaybackRecord.State.PLAYING }
        player.binding.ivForward.performClick()
        player.binding.ivBackward.performClick()
        TestApp.waitUntil("10 s forward and back", 90) { tv.record().commands().count { it.name == "seek" } == 2 }
        // A drag along the progress bar seeks too.
        val bar = player.binding.progressBar
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 40)
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)
            .forEach { (action, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20f, 0)) }
        TestApp.waitUntil("the dragged seek", 90) { tv.record().commands().count { it.name == "seek" } == 3 }
        player.binding.ivVolumeUp.performClick()
        TestApp.waitUntil("volume up", 90) { tv.record().volume() > 20 }
        val up = tv.record().volume()
        player.binding.ivVolumeDown.performClick()
        TestApp.waitUntil("volume down", 90) { tv.record().volume() < up }
        player.binding.ivVolumeMute.performClick()
        TestApp.waitUntil("muted", 90) { tv.record().muted() }
        player.binding.tvStop.performClick()
        TestApp.waitUntil("stopped", 90) { tv.record().sent("stop") }
        // The browser's home button leaves for the app's home screen.
        browser.binding.backHome.performClick()
        assertTrue(browser.isFinishing)
    }
}
