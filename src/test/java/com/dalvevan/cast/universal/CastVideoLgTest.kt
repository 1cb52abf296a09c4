package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.SsdpStandIn
import tvstandin.WebOsStandIn

/** Issue 5 on an LG webOS TV (a Connect SDK TV): every control of the player reaches it. */
@RunWith(RobolectricTestRunner::class)
class CastVideoLgTest {
    companion object {
        val lg = WebOsStandIn("127.0.0.25", "Lounge LG", null)
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(lg) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            lg.stop()
        }
    }

    @Test
    fun castsThePickedVideoControlsItAndStepsThroughTheAlbum() {
        CastJobs.castVideos(lg, { lg.cast.record() }, seeks = true, volume = true)
    }
}
