package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.SsdpStandIn
import tvstandin.WebOsStandIn

/**
 * On an LG webOS TV (a Connect SDK TV): the photos reach its media viewer; a photo during which
 * the TV drops the connection shows the play error's message, and once connected again the next
 * photo reaches the TV.
 */
@RunWith(RobolectricTestRunner::class)
class CastPhotoLgTest {
    companion object {
        val lg = WebOsStandIn("127.0.0.15", "Hall LG", null)
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(lg) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            lg.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        CastJobs.castPhotos(lg, { lg.cast.record() }, drop = { lg.dropsNextOpen = true })
    }
}
