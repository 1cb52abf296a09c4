package com.dalvevan.cast.universal

import android.media.MediaCodec
import app.mirror.MirrorStateListener
import app.mirror.MirrorStateListener.State
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.tv.FireTvMirrorReceiver
import tvstandin.FireTvStandIn

/**
 * On a Fire TV: from the home screen's mirror card through the mirror hub (its paywall
 * opens first, as remote config asks) and the direct-mirror tutorial to the direct-mirror screen.
 * Start runs the capture service and sends the session's start request and the encoded stream to
 * the receiver app on the Fire TV stand-in; Stop ends it. The user has no plan, so each session is
 * a trial, which the receiver ends after trial_duration; the app then stops mirroring.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = [PlaybackCaptureShadow::class])
class FireTvMirrorTest {
    companion object {
        private val fireTv = FireTvStandIn("127.0.0.21", "Den Fire TV", "4321")
        private val receiver = FireTvMirrorReceiver(fireTv.ip)
        private val ssdp by lazy {
            fireTv.installed["com.dalvevan.amazon.fire.mirror.receiver"] = "1.2.1"
            receiver.begin()
            CastJobs.startTvs(fireTv)
        }

        @AfterClass
        @JvmStatic
        fun stopTv() {
            ssdp.stop()
            receiver.end()
            fireTv.stop()
        }
    }

    private fun actions() = receiver.mirrorRequests().map { it["action"] }

    /** Taps Start and allows the screen capture; the session streams once the receiver answered. */
    private fun start(screen: DirectMirrorActivity) {
        MirrorSteps.tap(screen.binding.tvStart)
        MirrorSteps.grantScreenCapture(screen)
        TestApp.waitUntil("mirroring") { MirrorStateListener.currentMode == State.MIRRORING }
        MirrorSteps.encode(MirrorSteps.SPS_PPS, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
        MirrorSteps.encode(MirrorSteps.IDR, MediaCodec.BUFFER_FLAG_KEY_FRAME)
    }

    @Test
    fun mirrorsTheScreenToTheFireTvUntilStopOrTheEndOfTheTrial() {
        ssdp
        MirrorSteps.phone()
        TestApp.config("universal_cast_remove_ad_price_1", "[]") // no remove-ads offer here: the hub opens the paywall
        val home = TestApp.home()
        CastJobs.connect(home, fireTv.name, fireTv.pin)
        val screen = MirrorSteps.openDirectMirror(home) { hub ->
            assertEquals(SubscribeActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }

        start(screen)
        val play = receiver.mirrorRequests().first { it["action"] == "play" }
        assertEquals("true", play["trial"])
        assertEquals("60", play["trial_duration"])
        TestApp.waitUntil("the key frame on the TV") { receiver.videoPackets().any { it.contentEquals(MirrorSteps.IDR) } }
        assertEquals(listOf(true, false), receiver.videoConfigFlags().take(2))
        assertTrue(screen.binding.tvStart.isActivated)

        MirrorSteps.tap(screen.binding.tvStart)
        TestApp.waitUntil("the stop request") { "stop" in actions() }
        assertEquals(State.IDE, MirrorStateListener.currentMode)

        // A second session runs until the receiver's trial is over; later frames no longer reach the TV.
        start(screen)
        TestApp.waitUntil("the end of the trial", 75) {
            MirrorSteps.encode(MirrorSteps.P_FRAME, 0)
            receiver.trialEnded() && MirrorStateListener.currentMode == State.IDE
        }
        TestApp.idle(500)
        assertFalse(screen.binding.tvStart.isActivated)
    }
}
