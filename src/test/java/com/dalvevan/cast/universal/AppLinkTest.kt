package com.dalvevan.cast.universal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import app.device.connect.ConnectTrigger
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import com.dalvevan.cast.universal.ui.view.AutoConnectDialog
import com.dalvevan.cast.universal.ui.view.AutoConnectFailDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import tvstandin.RokuStandIn

/**
 * An app link with an `info` parameter (the TV's address and name) opens the connect
 * screen in auto mode from the splash screen; once it has connected to that TV the splash screen
 * routes on, whether discovery finds that TV after the connect screen opened or had found it before.
 * Off the network the connect fails, and the connect screen says so, naming the TV.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppLinkTest {

    /** Opens an app link naming [tv]; gives the splash screen and the connect screen it starts. */
    private fun openLink(tv: RokuStandIn): Pair<Activity, Intent> {
        val info = Base64.encodeToString("${tv.ip}##8060##${tv.name}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://castapp.example/open?info=$info"))
            .setPackage(TestApp.context.packageName)
        val target = TestApp.context.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, target.name)
        val splash = TestApp.start(link.setClassName(target.packageName, target.name))

        TestApp.idle(500)
        val toConnect = shadowOf(splash).nextStartedActivity
        assertEquals(ConnectActivity::class.java.name, toConnect.component!!.className)
        return splash to toConnect
    }

    /** Opens an app link naming [tv] and follows it to the home screen once that TV is connected. */
    private fun followLink(tv: RokuStandIn) {
        val (splash, toConnect) = openLink(tv)
        val connect = TestApp.start(toConnect) as ConnectActivity
        assertEquals(ConnectTrigger.AUTO, connect.source)
        TestApp.waitUntil("the connect screen to connect the linked TV") { connect.isFinishing }
        assertEquals(tv.name, DeviceConnectionManager.getConnectedDevice()!!.name)

        shadowOf(splash).receiveResult(toConnect, shadowOf(connect).resultCode, shadowOf(connect).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(connect).resultCode)
        assertTrue(TestApp.follow(splash, 500) is MainActivity)
    }

    @Test
    fun appLinkWithInfoConnectsToTheNamedTvThenRoutesOn() {
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        val roku = RokuStandIn("127.0.0.41", "Attic Roku")
        val listed = RokuStandIn("127.0.0.44", "Den Roku")
        val ssdp = CastJobs.startTvs(roku, listed)
        try {
            followLink(roku)
            TestApp.waitUntil("the second Roku found") { DeviceConnectionManager.getDevices().any { it.name == listed.name } }
            followLink(listed)

            // Off the network, a link naming a TV found before: the connect fails and a dialog
            // names the TV; the waiting spinner goes after its timeout, and the failure dialog
            // keeps the name when the screen turns.
            TestApp.offline()
            val screen = Robolectric.buildActivity(ConnectActivity::class.java, openLink(roku).second).setup()
            val dialogs = { TestApp.idle(); screen.get().supportFragmentManager.fragments }
            assertTrue(dialogs().any { it is AutoConnectFailDialog })
            TestApp.idle(11_000)
            assertFalse("the waiting spinner still shows", dialogs().any { it is AutoConnectDialog && it.dialog?.isShowing == true })
            // Turned as the system does it: the screen's saved state goes to a new one.
            val saved = Bundle()
            screen.saveInstanceState(saved).pause().stop().destroy()
            val turned = Robolectric.buildActivity(ConnectActivity::class.java, screen.get().intent).setup(saved).get()
            val failed = turned.supportFragmentManager.fragments.filterIsInstance<AutoConnectFailDialog>().single()
            assertTrue(failed.binding!!.tvTitle.text.contains(roku.name))
        } finally {
            ssdp.stop()
            roku.stop()
            listed.stop()
        }
    }
}
