package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.FireTvStandIn
import tvstandin.SsdpStandIn

/**
 * On a Fire TV: paired with the PIN it shows, the TV has the app's receiver installed and
 * open, and the photos are cast to that receiver.
 */
@RunWith(RobolectricTestRunner::class)
class CastPhotoFireTvTest {
    companion object {
        val fireTv = FireTvStandIn("127.0.0.1", "Attic Fire TV", "4321")
        var ssdp: SsdpStandIn? = null

        @JvmStatic @AfterClass fun stop() {
            ssdp?.stop()
            fireTv.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        fireTv.installed["com.dalvevan.amazon.fire.mirror.receiver"] = "1.2.1"
        ssdp = CastJobs.startTvs(fireTv)
        fireTv.startReceiver()
        CastJobs.castPhotos(fireTv, { fireTv.receiver?.record() }, fireTv.pin)
    }
}
