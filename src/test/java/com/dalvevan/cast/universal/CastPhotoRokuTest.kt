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
 * On a Roku: the app launches its receiver channel and casts the photos through it; a
 * photo the channel refuses shows the play error's message.
 */
@RunWith(RobolectricTestRunner::class)
class CastPhotoRokuTest {
    companion object {
        val roku = RokuStandIn("127.0.0.12", "Den Roku")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(roku) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            roku.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        CastJobs.castPhotos(roku, { roku.cast.record() }) { roku.cast.setRefusesMedia(true) }
        assertTrue(roku.cast.record().commandNames().contains("launchChannel"))
    }
}
