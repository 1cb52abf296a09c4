package com.dalvevan.cast.universal

import android.provider.Settings
import android.view.View
import com.dalvevan.cast.universal.TestApp.waitUntil
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import tvstandin.FireTvStandIn

/**
 * Off Wi-Fi the connect screen shows the no-Wi-Fi state, whose tap opens the Wi-Fi
 * settings; on a Wi-Fi without TVs it shows the search; a TV switched on is listed; once switched
 * off, tapping it shows the connect error, and after a minute of silence it is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectListTest {
    companion object {
        val tv = FireTvStandIn("127.0.0.21", "Porch Fire TV", "2468")
        val ssdp by lazy { CastJobs.startTvs() }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            tv.stop()
        }
    }

    @Test
    fun offWifiOpensTheWifiSettingsThenTheListFollowsTvsComingAndGoingAndAGoneOneFailsToConnect() {
        ShadowChoreographer.setPaused(true)
        ssdp
        val home = TestApp.home()
        home.binding.ivConnect.performClick()
        val screen = TestApp.follow(home, 10) as ConnectActivity
        val b = screen.binding
        fun shown() = listOf(b.clNoWifi, b.rvDeviceList, b.searchingView).map { it.visibility == View.VISIBLE }
        assertEquals(listOf(true, false, false), shown())
        b.clNoWifi.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).nextStartedActivity.action)

        TestApp.wifi()
        TestApp.idle(15_000)
        assertEquals(listOf(false, false, true), shown())

        tv.start()
        ssdp.tvs.add(tv)
        waitUntil("the TV listed") { screen.deviceAdapter.data.map { it.name } == listOf(tv.name) }
        assertEquals(listOf(false, true, true), shown())

        ssdp.tvs.remove(tv)
        tv.stop()
        TestApp.tapRow(b.rvDeviceList, 0)
        waitUntil("the connect error") { ShadowToast.shownToastCount() == 1 }
        waitUntil("the TV dropped", 90) { shown() == listOf(false, false, true) }
    }
}
