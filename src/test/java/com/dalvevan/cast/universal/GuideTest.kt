package com.dalvevan.cast.universal

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import app.consent.AutoConnectState
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage1Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage2Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage3Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import com.dalvevan.cast.universal.ui.fragment.WiFiConfigDialog
import com.dalvevan.cast.universal.ui.view.TitleView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import tvstandin.RokuStandIn

/**
 * The first-run guide steps through its pages (page 3 moves on by itself after 3 s), lists
 * the TVs on the network and connects the one picked, asks for consent on the rate page, and its
 * close opens the paywall and then the home screen; the next start skips the guide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class GuideTest {

    @Test
    fun guideStepsThroughItsPagesThenThePaywallAndHomeAndIsSkippedNextTime() {
        // With frames paused, they are drawn only as the clock advances, so the timed steps below
        // happen exactly when idle() moves time on.
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        val roku = RokuStandIn("127.0.0.42", "Porch Roku")
        val ssdp = CastJobs.startTvs(roku)
        try {
            // No remove-ads offer in this country: the paywall follows the guide.
            TestApp.config("universal_cast_remove_ad_price_1", "[]")
            val guide = TestApp.launch() as GuideActivity
            val pager = guide.binding.vpGuide
            // Finds the live fragment of the given type; first() throws if the pager has not
            // created that page yet.
            fun <T : Fragment> page(type: Class<T>): T = guide.supportFragmentManager.fragments.filterIsInstance(type).first()

            page(GuidePage1Fragment::class.java).binding!!.btnNext.performClick()
            TestApp.idle(500)
            assertEquals(1, pager.currentItem)
            page(GuidePage2Fragment::class.java).binding!!.btnNext.performClick()
            // Page 3's timer counts from when the page is resumed, so the wait starts here.
            TestApp.waitUntil("page 3 on screen") { guide.supportFragmentManager.fragments.any { it is GuidePage3Fragment && it.isResumed } }
            // After 2900 ms it is still page index 2, and 200 ms later (3100 ms in all) it is
            // index 3, which pins the switch between 2.9 s and 3.1 s.
            TestApp.idle(2900)
            assertEquals(2, pager.currentItem)
            TestApp.idle(200)
            assertEquals(3, pager.currentItem)

            val devices = page(GuidePage4Fragment::class.java)
            TestApp.waitUntil("the Roku in the guide's list") { devices.adapter.items.any { it.name == roku.name } }
            assertEquals(View.VISIBLE, devices.binding!!.tvSkip.visibility)
            // The Roku's row is found by name rather than assumed to be the first one in the list.
            TestApp.tapRow(devices.binding!!.rvDeviceList, devices.adapter.items.indexOfFirst { it.name == roku.name })
            TestApp.idle(500)
            val wifiDialog = guide.supportFragmentManager.fragments.filterIsInstance<WiFiConfigDialog>().single()
            (wifiDialog.requireView() as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) as Button }.performClick()
            TestApp.waitUntil("the Roku connected") { DeviceConnectionManager.getConnectedDevice()?.name == roku.name }

            // Skip moves from the device page (index 3) to the rate page (index 4).
            devices.binding!!.tvSkip.performClick()
            assertEquals(4, pager.currentItem)
            TestApp.waitUntil("the consent form answered on the rate page") {
                UserMessagingPlatform.getConsentInformation(guide).consentStatus == ConsentInformation.ConsentStatus.OBTAINED
            }

            page(GuideRateFragment::class.java).binding!!.ivClose.performClick()
            TestApp.idle(500)
            val toPaywall = shadowOf(guide).nextStartedActivity
            val paywall = TestApp.start(toPaywall) as SubscribeActivity
            // Gives the paywall's close button time to appear before it is tapped.
            TestApp.idle(2500)
            paywall.findViewById<TitleView>(R.id.titleView).leftImg.performClick()
            assertTrue(paywall.isFinishing)
            // Handing the paywall's result code back to the guide is what moves it on to the home
            // screen, which follow() waits up to 500 ms for.
            shadowOf(guide).receiveResult(toPaywall, shadowOf(paywall).resultCode, null)
            assertTrue(TestApp.follow(guide, 500) is MainActivity)
            assertTrue(AutoConnectState.prefs().prefs.getBoolean("SP_IS_FINISH_GUIDE", false))

            // With the guide-finished flag stored, the launcher opens MainActivity instead of the
            // guide.
            assertTrue(TestApp.launch() is MainActivity)
        } finally {
            ssdp.stop()
            roku.stop()
        }
    }
}
