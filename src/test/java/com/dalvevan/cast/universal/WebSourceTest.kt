package com.dalvevan.cast.universal

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.tv.cast.ChromecastStandIn
import standin.web.WebSiteServer
import tvstandin.SsdpStandIn

/**
 * A page holding two videos offers both in the browser's source dialog, the one chosen
 * there opens the paywall for a user without a plan and, where casting needs no plan, is
 * cast to the TV, back/forward/refresh reach the page view, and the page's address comes
 * back when the screen is recreated.
 */
@RunWith(RobolectricTestRunner::class)
class WebSourceTest {
    companion object {
        lateinit var ssdp: SsdpStandIn
        val tv = ChromecastStandIn("127.0.0.12", "Attic Chromecast")
        lateinit var site: WebSiteServer

        @BeforeClass @JvmStatic
        fun start() {
            site = webSite(mapOf("two.html" to "<video src=\"first.mp4\"></video><video src=\"second.mp4\"></video>", "other.html" to ""), listOf("first.mp4", "second.mp4"))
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
    fun offersBothVideosCastsTheChosenOneAndKeepsTheAddressOnRecreate() {
        TestApp.wifi()
        val home = TestApp.home()
        connectTo(tv)
        TestApp.tapRow(home.binding.rvList, 1)
        val controller = Robolectric.buildActivity(WebBrowseActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val browser = controller.get()
        val page = site.url("two.html")
        browser.binding.etUrl.setText(page)
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        loadPage(browser.binding.webView, page)
        TestApp.waitUntil("both videos found", 90) { browser.viewModel.copyWebsiteItems().size == 2 }

        browser.binding.ivWebSource.performClick()
        browser.supportFragmentManager.executePendingTransactions()
        val dialog = browser.webSourceDialog!!
        val offered = dialog.mediaItems.map { it.url }
        assertEquals(setOf(site.url("first.mp4"), site.url("second.mp4")), offered.toSet())
        TestApp.tapRow(dialog.binding!!.rvMediaLinks, offered.indexOf(site.url("second.mp4")))
        assertEquals(SubscribeActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        TestApp.config("universal_cast_remove_ad_price_1", "[\"ww\"]") // a market where casting needs no plan
        TestApp.tapRow(dialog.binding!!.rvMediaLinks, offered.indexOf(site.url("second.mp4")))
        TestApp.waitUntil("the chosen video on the TV", 90) { site.received().contains("GET /second.mp4") && tv.record().lastMedia()?.fetchDone == true }
        assertFalse(site.received().contains("GET /first.mp4"))

        // Another page, then back, forward and refresh.
        val other = site.url("other.html")
        browser.binding.etUrl.setText(other)
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        loadPage(browser.binding.webView, other)
        assertTrue(browser.binding.ivBackward.isEnabled)
        browser.binding.ivBackward.performClick()
        assertEquals(page, browser.binding.webView.url)
        browser.binding.ivForward.performClick()
        assertEquals(other, browser.binding.webView.url)
        browser.binding.ivRefresh.performClick()
        assertEquals(1, shadowOf(browser.binding.webView).reloadInvocations)

        // Recreated as the system does it: the screen's saved state goes to a new one.
        val saved = Bundle()
        controller.saveInstanceState(saved).pause().stop().destroy()
        val again = Robolectric.buildActivity(WebBrowseActivity::class.java, browser.intent).setup(saved).get()
        TestApp.waitUntil("the address restored", 60) { shadowOf(again.binding.webView).lastLoadedUrl == other }
    }
}
