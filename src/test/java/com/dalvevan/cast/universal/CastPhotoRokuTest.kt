package com.dalvevan.cast.universal

import android.provider.MediaStore
import com.dalvevan.cast.universal.CastJobs.waitUntil
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.tv.cast.PlaybackRecord
import tvstandin.RokuStandIn
import java.io.File
import java.net.URL

/**
 * Issue 4 on a Roku: from the home screen's photo card the user picks a photo of the album; the
 * Roku's receiver channel is launched and gets a URL on the phone that serves the photo's bytes;
 * a swipe casts the next photo, turning casts the turned JPEG, stop ends the cast.
 */
@RunWith(RobolectricTestRunner::class)
class CastPhotoRokuTest {
    companion object {
        val roku = RokuStandIn("127.0.0.12", "Den Roku")
        val ssdp by lazy { CastJobs.startTvs(roku) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            roku.stop()
        }
    }

    @Test
    fun castsThePickedPhotoThenTheNextAndTheTurnedOneThenStops() {
        ssdp
        CastJobs.phone()
        val photos = listOf("beach.jpg", "dunes.jpg").map {
            CastJobs.photo(it, "Holiday")
        }
        val record: PlaybackRecord = roku.cast.record()
        val home = TestApp.home()
        CastJobs.connect(home, roku.name)

        CastJobs.tap(home.binding.rvList, 3)
        val browse = CastJobs.next(home) as ImageBrowseActivity
        waitUntil("the photos listed") { browse.adapter.value.data.size == 2 }
        CastJobs.tap(browse.binding.rvGrid, 0)
        val player = CastJobs.next(browse) as ImagePlayActivity
        assertServes(record, photos[0], 1)

        player.binding.vpImages.currentItem = 1
        assertServes(record, photos[1], 2)

        player.binding.ivTurnLeft.performClick()
        waitUntil("the turned photo", record) { record.media().size == 3 && record.lastMedia().fetchDone }
        assertFalse(URL(record.lastMedia().url).readBytes().contentEquals(photos[1].readBytes()))

        player.binding.tvStopCasting.performClick()
        waitUntil("stop", record) { record.commandNames().contains("stop") }
        assertTrue(player.isFinishing)
    }

    private fun assertServes(record: PlaybackRecord, file: File, count: Int) {
        waitUntil("${file.name} on the TV", record) { record.media().size == count && record.lastMedia().fetchDone }
        val url = record.lastMedia().url
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
    }
}
