package com.dalvevan.cast.universal

import com.dalvevan.cast.universal.CastJobs.waitUntil
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.RokuStandIn
import tvstandin.SsdpStandIn

/**
 * Issue 5, audio: from the home screen's audio card the user searches a song by its title and
 * picks it; the Roku's receiver channel plays it as music from the phone's server; next casts
 * the song after it in the list; stop ends the cast.
 */
@RunWith(RobolectricTestRunner::class)
class CastAudioRokuTest {
    companion object {
        val roku = RokuStandIn("127.0.0.32", "Porch Roku")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(roku) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            roku.stop()
        }
    }

    @Test
    fun castsTheSongFoundByItsTitle() {
        val record = { roku.cast.record() }
        CastJobs.tvRecord = record
        CastJobs.phone()
        val songs = listOf(CastJobs.song("Rain Song.mp3", "Ada"), CastJobs.song("Sunny Day.mp3", "Bo"), CastJobs.song("Rainbow.mp3", "Cy"))
        val home = TestApp.home()
        CastJobs.connect(home, roku.name)

        CastJobs.tap(home.binding.rvList, 4)
        val browse = CastJobs.next(home) as AudioBrowseActivity
        waitUntil("the songs listed") { browse.adapter.data.size == 3 }
        browse.binding.etSearchInput.setText("rain")
        waitUntil("the songs found") { browse.adapter.data.size == 2 }
        assertFalse(browse.adapter.data.any { it.title == "Sunny Day.mp3" })
        val order = browse.adapter.data.map { item -> songs.first { it.name == item.title } }
        CastJobs.tap(browse.binding.rvGrid, 0)
        val player = CastJobs.next(browse) as VideoAudioPlayActivity
        CastJobs.assertServes(record, order[0], 1)
        assertEquals("audio/mp3", record().lastMedia().kind)

        player.binding.ivNext.performClick()
        CastJobs.assertServes(record, order[1], 2)
        CastJobs.sends(record, "stop") { player.binding.tvStopCasting.performClick() }
    }
}
