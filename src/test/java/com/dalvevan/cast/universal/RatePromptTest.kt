package com.dalvevan.cast.universal

import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.ImagePlayViewModel
import app.ui.dialog.CastType2
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog
import com.dalvevan.cast.universal.ui.view.GoogleScoreDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.RokuStandIn

/**
 * The rate prompt after a cast. The first photo cast asks for a rating on the player
 * (for a photo, completing the score just closes it); a later photo cast does not ask at once (its
 * prompt waits for the interstitial, RateManager).
 */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    @Test
    fun theFirstPhotoCastAsksForARatingAndALaterOneDoesNotAskAtOnce() {
        val roku = RokuStandIn("127.0.0.43", "Hall Roku")
        val ssdp = CastJobs.startTvs(roku)
        try {
            CastJobs.phone()
            CastJobs.photo("pier.jpg", "Trip")
            val home = TestApp.home()
            CastJobs.connect(home, roku.name)
            // casts is the count the TV's record must reach: 1 on the first call, 2 on the second,
            // so each wait proves the new cast arrived.
            fun castThePhoto(casts: Int): ImagePlayActivity {
                TestApp.tapRow(home.binding.rvList, 3)
                val browse = CastJobs.next(home) as ImageBrowseActivity
                CastJobs.waitUntil("the photo listed") { browse.adapter.value.data.size == 1 }
                TestApp.tapRow(browse.binding.rvGrid, 0)
                val player = CastJobs.next(browse) as ImagePlayActivity
                CastJobs.waitUntil("the photo on the TV") { roku.cast.record().media().size == casts }
                val playback = ViewModelProvider(player)[ImagePlayViewModel::class.java]
                CastJobs.waitUntil("the TV to report it playing") { playback.playStarted }
                // Gives the player a second of main-looper time before its dialogs are inspected.
                TestApp.idle(1000)
                return player
            }
            fun scoreDialogs(player: ImagePlayActivity) =
                player.supportFragmentManager.fragments.filter { it is CustomScoreDialog || it is GoogleScoreDialog }

            val player = castThePhoto(1)
            // single() fails if no score dialog or more than one is showing.
            val score = scoreDialogs(player).single() as CustomScoreDialog
            assertEquals(CastType2.CAST_PHOTO, score.source)
            score.binding!!.ivStar5.performClick()
            // Half a second of real time passes between the star tap and the complete tap.
            Thread.sleep(500)
            score.binding!!.btnComplete.performClick()
            TestApp.idle(600)
            assertTrue(scoreDialogs(player).isEmpty())

            // Ends the first cast before the second.
            player.binding.tvStopCasting.performClick()
            assertTrue(scoreDialogs(castThePhoto(2)).isEmpty())
        } finally {
            ssdp.stop()
            roku.stop()
        }
    }
}
