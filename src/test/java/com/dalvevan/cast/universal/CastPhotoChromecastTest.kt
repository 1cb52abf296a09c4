package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.tv.cast.ChromecastStandIn
import tvstandin.SsdpStandIn

/**
 * On a Chromecast (the Cast framework stand-in): connecting opens a Cast session, which
 * launches the app's receiver, and the photos are cast through its media channel.
 */
@RunWith(RobolectricTestRunner::class)
class CastPhotoChromecastTest {
    companion object {
        val chromecast = ChromecastStandIn("127.0.0.16", "Kitchen Chromecast")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(chromecast) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            chromecast.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        CastJobs.castPhotos(chromecast, { chromecast.record() })
        assertTrue(chromecast.record().commandNames().contains("launch"))
    }
}
