package com.dalvevan.cast.universal

import android.Manifest
import android.media.MediaCodec
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tvstandin.FireTvStandIn
import tvstandin.SsdpStandIn

/**
 * Issue 8 on a Fire TV: from the home screen's mirror card through the mirror hub (its paywall
 * opens first, as remote config asks) and the direct-mirror tutorial to the direct-mirror screen;
 * Start runs the capture service and sends the session's start request and the encoded stream to
 * the receiver app on the Fire TV stand-in. The user has no plan, so the session is a trial, which
 * the receiver ends after trial_duration; the app then stops mirroring.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class FireTvMirrorTest {
    companion object {
        private val ssdp = SsdpStandIn()
        private val fireTv = FireTvStandIn("127.0.0.1", "Den Fire TV", "4321")

        @BeforeClass
        @JvmStatic
        fun startTv() {
            fireTv.installed["com.dalvevan.amazon.fire.mirror.receiver"] = "1.2.1"
            fireTv.start()
            fireTv.startReceiver()
            ssdp.tvs.add(fireTv)
            System.setProperty("cast.discovery.host", ssdp.start())
        }

        @AfterClass
        @JvmStatic
        fun stopTv() {
            ssdp.stop()
            fireTv.receiver?.end()
            fireTv.stop()
        }
    }

    @Test
    fun mirrorsTheScreenToTheFireTvUntilTheTrialEnds() {
        TestApp.wifi()
        MirrorSteps.connect(fireTv.name, fireTv.pin)
        val direct = MirrorSteps.openDirectMirror { hub ->
            assertEquals(SubscribeActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }

        shadowOf(TestApp.context as android.app.Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        direct.binding.tvStart.performClick()
        val receiver = fireTv.receiver!!
        MirrorSteps.waitUntil("the start request") { receiver.mirrorRequests().any { it["action"] == "play" } }
        val play = receiver.mirrorRequests().first { it["action"] == "play" }
        assertEquals("true", play["trial"])
        assertEquals("60", play["trial_duration"])

        MirrorSteps.grantScreenCapture(direct)
        MirrorSteps.waitUntil("mirroring") { MirrorStateListener.currentMode == MirrorStateListener.State.MIRRORING }
        assertTrue(direct.binding.tvStart.isActivated)

        MirrorSteps.encode(MirrorSteps.SPS_PPS, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
        MirrorSteps.encode(MirrorSteps.IDR, MediaCodec.BUFFER_FLAG_KEY_FRAME)
        MirrorSteps.waitUntil("the key frame on the TV") { receiver.videoPackets().any { it.contentEquals(MirrorSteps.IDR) } }
        assertEquals(listOf(true, false), receiver.videoConfigFlags().take(2))

        // The receiver's trial runs out; the frames after it no longer reach the TV.
        MirrorSteps.waitUntil("the end of the trial", 700) {
            MirrorSteps.encode(MirrorSteps.P_FRAME, 0)
            receiver.trialEnded() && MirrorStateListener.currentMode == MirrorStateListener.State.IDE
        }
        TestApp.idle(500)
        assertTrue(!direct.binding.tvStart.isActivated)
    }
}
