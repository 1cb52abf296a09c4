package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.RokuStandIn
import tvstandin.SsdpStandIn

/**
 * On a Roku: videos cast through the app's receiver channel, which takes pause, resume
 * and stop (a Roku player offers no seeking and no volume pad).
 */
@RunWith(RobolectricTestRunner::class)
class CastVideoRokuTest {
    companion object {
        val roku = RokuStandIn("127.0.0.22", "Study Roku")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(roku) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            roku.stop()
        }
    }

    @Test
    fun castsThePickedVideoControlsItAndStepsThroughTheAlbum() {
        CastJobs.castVideos(roku, { roku.cast.record() }, seeks = false, volume = false, unreadable = true)
        assertTrue(roku.cast.record().commandNames().contains("launchChannel"))
    }
}
