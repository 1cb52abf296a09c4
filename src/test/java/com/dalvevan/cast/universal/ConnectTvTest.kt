package com.dalvevan.cast.universal

import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.TestApp.waitUntil
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import device.ConnectionState
import device.ErrorType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import tvstandin.FireTvStandIn
import tvstandin.RokuStandIn
import tvstandin.SamsungStandIn
import tvstandin.WebOsStandIn
import java.util.Locale

/**
 * The home screen's connect button opens the connect screen, which lists the TVs on the
 * network (a Roku, a Fire TV, a Samsung, an LG); a tap on the Samsung shows the time-out error while nobody
 * answers its allow prompt, then connects and the home screen shows it connected;
 * the Fire TV asks for the PIN it shows (tapping it drops the Samsung): cancelling leaves no TV
 * connected, a wrong PIN shows the error, the right one connects; so on the LG, which shows its
 * PIN dialog again on the tap after a wrong PIN.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectTvTest {
    companion object {
        val roku = RokuStandIn("127.0.0.2", "Living Room Roku")
        val fireTv = FireTvStandIn("127.0.0.3", "Bedroom Fire TV", "1234")
        val samsung = SamsungStandIn("127.0.0.4", "Samsung Q60")
        val lg = WebOsStandIn("127.0.0.6", "Kitchen LG", "5678")
        val ssdp by lazy { CastJobs.startTvs(roku, fireTv, samsung, lg) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            listOf(roku, fireTv, samsung, lg).forEach { it.stop() }
        }
    }

    private fun openConnect(home: MainActivity): ActivityController<ConnectActivity> {
        home.binding.ivConnect.performClick()
        return Robolectric.buildActivity(ConnectActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /** Waits for the connect screen to close connected; the system then destroys it. */
    private fun closesConnected(screen: ActivityController<ConnectActivity>) {
        waitUntil("the connect screen closing connected", 60) { screen.get().isFinishing }
        screen.pause().stop().destroy()
    }

    private fun tap(screen: ConnectActivity, name: String) =
        TestApp.tapRow(screen.binding.rvDeviceList, screen.deviceAdapter.data.indexOfFirst { it.name == name })

    private fun shownPinDialog(screen: ConnectActivity) =
        screen.supportFragmentManager.fragments.filterIsInstance<EnterPinDialog>().firstOrNull { it.dialog?.isShowing == true }

    /** The PIN dialog, once the user has read the PIN on the TV. */
    private fun pinDialog(screen: ConnectActivity): EnterPinDialog {
        waitUntil("the PIN dialog", 60) { shownPinDialog(screen)?.binding?.etPin?.isAttachedToWindow == true }
        TestApp.idle(2000)
        return shownPinDialog(screen)!!
    }

    private fun typePin(screen: ConnectActivity, pin: String) = pinDialog(screen).binding!!.run {
        etPin.setText(pin)
        tvOk.performClick()
    }

    @Test
    fun listsTheTvsConnectsOneAfterATimeOutAndPairsTheFireTvAndTheLgWithTheirPins() {
        // The phone is set to Turkish, where "Tizen" upper-cases to "TİZEN": the Samsung must still be
        // found as a Tizen TV and paired with a token over its remote socket.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        ShadowChoreographer.setPaused(true)
        ssdp
        TestApp.wifi()
        val home = TestApp.home()
        val first = openConnect(home)
        var screen = first.get()
        waitUntil("the four TVs listed", 60) { screen.deviceAdapter.data.map { it.name }.containsAll(listOf(roku.name, fireTv.name, samsung.name, lg.name)) }

        samsung.promptUnanswered = true
        tap(screen, samsung.name)
        waitUntil("the Samsung's remote socket asking it to allow the app", 60) { samsung.receivedAt("/api/v2/channels/samsung.remote.control").isNotEmpty() }
        waitUntil("the time-out error", 60) { ShadowToast.shownToastCount() == 1 }
        assertEquals(ErrorType.TIME_OUT, screen.viewModel.errorData.value)
        assertFalse(screen.isFinishing || DeviceConnectionManager.hasActiveDevice())

        samsung.promptUnanswered = false
        tap(screen, samsung.name)
        closesConnected(first)
        assertEquals(samsung.name, DeviceConnectionManager.getConnectedDevice()?.name)
        assertFalse(samsung.tokens.isEmpty())
        waitUntil("the home screen showing it connected") { home.binding.ivConnect.isSelected }
        Locale.setDefault(locale)

        val second = openConnect(home)
        screen = second.get()
        tap(screen, fireTv.name)
        pinDialog(screen).binding!!.tvCancel.performClick()
        waitUntil("no TV connected or pairing") { !DeviceConnectionManager.hasActiveDevice() }

        tap(screen, fireTv.name)
        typePin(screen, "0000")
        waitUntil("the wrong-PIN error", 60) { ShadowToast.shownToastCount() == 2 }
        assertFalse(screen.isFinishing)
        assertTrue(fireTv.pinShown)

        tap(screen, fireTv.name)
        typePin(screen, fireTv.pin)
        closesConnected(second)
        assertEquals(listOf(fireTv.name), DeviceConnectionManager.getDevicesByStatus(ConnectionState.CONNECTED).map { it.name })
        assertFalse(fireTv.receivedAt("/v1/FireTV/pin/verify").isEmpty())

        val third = openConnect(home)
        screen = third.get()
        tap(screen, lg.name)
        typePin(screen, "0000")
        waitUntil("the LG's wrong-PIN error", 60) { ShadowToast.shownToastCount() == 3 }
        tap(screen, lg.name)
        typePin(screen, lg.pin)
        closesConnected(third)
        assertEquals(lg.name, DeviceConnectionManager.getConnectedDevice()?.name)
    }
}
