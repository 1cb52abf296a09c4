package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.SamsungStandIn
import tvstandin.SsdpStandIn

/** Issue 4 on a Samsung (a Connect SDK TV): the photos reach its DLNA renderer. */
@RunWith(RobolectricTestRunner::class)
class CastPhotoSamsungTest {
    companion object {
        val samsung = SamsungStandIn("127.0.0.14", "Hall Samsung")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(samsung) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            samsung.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        CastJobs.castPhotos(samsung, { samsung.cast.record() })
    }
}
