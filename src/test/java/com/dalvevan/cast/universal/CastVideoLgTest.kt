package com.dalvevan.cast.universal

import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.SsdpStandIn
import tvstandin.WebOsStandIn

/**
 * On an LG webOS TV: the player shows the play state the TV reports, so pause shows
 * paused and the next tap resumes, for a video and then for a song from the audio list.
 */
@RunWith(RobolectricTestRunner::class)
class CastVideoLgTest {
    companion object {
        val lg = WebOsStandIn("127.0.0.36", "Den LG", null)
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(lg) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            lg.stop()
        }
    }

    @Test
    fun pausesAndResumesThePickedVideoAndSong() {
        val record = { lg.cast.record() }
        CastJobs.castVideos(lg, record, seeks = false, volume = false)
        CastJobs.song("Rain Song.mp3", "Ada")
        val home = TestApp.home()
        TestApp.tapRow(home.binding.rvList, 4)
        val browse = CastJobs.next(home) as AudioBrowseActivity
        CastJobs.waitUntil("the song listed") { browse.adapter.data.size == 1 }
        TestApp.tapRow(browse.binding.rvGrid, 0)
        CastJobs.pauseAndResume(CastJobs.next(browse) as VideoAudioPlayActivity, record, "song")
    }
}
