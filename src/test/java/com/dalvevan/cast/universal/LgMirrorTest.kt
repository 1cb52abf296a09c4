package com.dalvevan.cast.universal

import android.content.Context
import android.media.MediaCodec
import android.media.MediaRouter
import android.view.Display
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import app.mirror.MirrorStateListener
import app.mirror.MirrorStateListener.State
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.ReflectionHelpers
import standin.tv.WebMirrorReceiver
import tvstandin.WebOsStandIn

/**
 * On an LG webOS TV: direct mirroring, started from the home screen's mirror card, runs
 * the capture service, opens the app's receiver page in the TV's browser and streams the encoded
 * screen to it as MPEG-TS over the page's WebSocket; Stop tells the page to leave and ends it.
 * The hub's smart-TV screen follows the phone's own screen cast: Stop ends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class LgMirrorTest {
    companion object {
        private val lg = WebOsStandIn("127.0.0.22", "Lounge LG", null)
        private val ssdp by lazy { CastJobs.startTvs(lg) }

        @AfterClass
        @JvmStatic
        fun stopTv() {
            ssdp.stop()
            lg.stop()
        }
    }

    @Test
    fun mirrorsTheScreenToTheTvBrowserUntilStop() {
        ssdp
        MirrorSteps.phone()
        val home = TestApp.home()
        CastJobs.connect(home, lg.name)
        var hub: ScreenMirrorActivity? = null
        val screen = MirrorSteps.openDirectMirror(home) { hub = it }

        MirrorSteps.tap(screen.binding.tvStart)
        MirrorSteps.grantScreenCapture(screen)
        TestApp.waitUntil("the receiver page opened on the TV") { lg.openedUrl != null }
        val browser = WebMirrorReceiver()
        browser.open(lg.openedUrl)
        TestApp.waitUntil("the page's audio setting") { "audio:true" in browser.controlMessages() }
        MirrorSteps.encode(MirrorSteps.SPS_PPS, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
        MirrorSteps.encode(MirrorSteps.IDR, MediaCodec.BUFFER_FLAG_KEY_FRAME)
        TestApp.waitUntil("mirroring") { MirrorStateListener.currentMode == State.MIRRORING }
        assertTrue(screen.binding.tvStart.isActivated)
        val packets = browser.packetsPerPid()
        assertEquals(setOf(0, 0x1000, 0x100), packets.keys.filter { it != 0x101 }.toSet())

        MirrorSteps.tap(screen.binding.tvStart)
        TestApp.waitUntil("the page told to leave") { "cmd:exitPlay" in browser.controlMessages() }
        TestApp.waitUntil("mirroring stopped") { MirrorStateListener.currentMode == State.IDE }

        // Smart-TV mirroring is the phone's own screen cast. Without a plan Start opens the paywall.
        // When the phone's cast display connects (the user casts from the system), the screen shows
        // Stop, which returns the phone to its own route.
        val smartTv = Robolectric.buildActivity(SmartTVActivity::class.java, MirrorSteps.throughTutorial(hub!!, hub!!.binding.clSmartTv)).setup()
        smartTv.get().binding.tvStart.performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(smartTv.get()).nextStartedActivity.component!!.className)
        val router = TestApp.context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        val tvRoute = router.createUserRoute(router.createRouteCategory("Cast screen", false))
        ReflectionHelpers.setField(tvRoute, "mSupportedTypes", MediaRouter.ROUTE_TYPE_LIVE_VIDEO)
        router.addUserRoute(tvRoute)
        router.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, tvRoute)
        ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI)
        TestApp.idle(500)
        assertTrue(smartTv.get().binding.tvStart.isActivated)
        assertTrue(MirrorStateListener.isMirroring())
        smartTv.get().binding.tvStart.performClick()
        assertEquals(router.defaultRoute, router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO))
    }
}
