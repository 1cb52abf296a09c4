package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.tv.cast.DlnaRendererStandIn
import tvstandin.SsdpStandIn

/**
 * On a DLNA renderer (a Connect SDK TV; a Samsung, whose player offers the volume pad):
 * every control of the player reaches it.
 */
@RunWith(RobolectricTestRunner::class)
class CastVideoDlnaTest {
    companion object {
        val tv = DlnaRendererStandIn("127.0.0.26", "Kitchen TV").apply { maker = "Samsung Electronics" }
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(tv) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            tv.stop()
        }
    }

    @Test
    fun castsThePickedVideoControlsItAndStepsThroughTheAlbum() {
        CastJobs.castVideos(tv, { tv.cast.record() }, seeks = true, volume = true)
    }
}
