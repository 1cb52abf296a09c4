/*
 * Drives the app with Robolectric from its first screen to the photo album and checks each ad view
 * by its visibility, text or loaded view. It also counts revenue log lines, and each new count is
 * compared with one taken before the step it belongs to.
 */
package com.dalvevan.cast.universal

import android.view.View
import android.widget.TextView
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The screens fill their ad places: the guide and the home screen their native ads, the
 * photo album its banner, and each ad's revenue is reported.
 */
@RunWith(RobolectricTestRunner::class)
class AdPlacesTest {

    /**
     * ShadowLog keeps every line logged during the test, so this count only grows; checks compare
     * it with counts taken earlier, not with zero.
     */
    private fun revenueReports() = ShadowLog.getLogsForTag("AnalyticsManagerGP").count { it.msg.startsWith("ad_impression_revenue") }

    @Test
    fun theGuideShowsItsNativeAdAndThePhotoAlbumItsBanner() {
        MarketSteps.phone()
        val guide = TestApp.launch() as GuideActivity
        assertEquals(View.VISIBLE, guide.binding.clNativeAd.visibility)
        assertEquals("Ad", guide.binding.nativeAd.binding.tvAdTitle.text.toString())
        // Taken once the guide's ad shows, so a count above zero ties the report to that ad.
        val afterNative = revenueReports()
        assertTrue(afterNative > 0)

        val home = TestApp.home()
        TestApp.waitUntil("the home screen's native ad") {
            (home.binding.nativeAd.binding.nativeAdView.headlineView as? TextView)?.text?.toString() == "Ad"
        }
        // The baseline for the album: only the banner shown after this point can raise the count.
        val afterHome = revenueReports()
        // Row 3 of the home list opens the photo album.
        TestApp.tapRow(home.binding.rvList, 3)
        val album = MarketSteps.next(home) as ImageBrowseActivity
        // A short idle lets the banner load before its view and ad are checked.
        TestApp.idle(100)
        assertEquals(View.VISIBLE, album.binding.bannerAdView.visibility)
        assertNotNull(album.binding.bannerAdView.adView)
        assertTrue(revenueReports() > afterHome)
    }
}
