package com.dalvevan.cast.universal

import android.Manifest
import android.app.Application
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.view.isVisible
import androidx.test.platform.app.InstrumentationRegistry
import app.cast.control.PlaybackItemState
import app.ui.handlers.AudioSearchCallback
import com.dalvevan.cast.universal.CastJobs.waitUntil
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tvstandin.RokuStandIn
import tvstandin.SsdpStandIn

/**
 * Audio: the audio list without the media permission sends the user to the app's
 * settings; once granted, the user searches a song by its title and picks it; with no TV connected yet, the connect screen comes first and the Roku picked there
 * plays it (its receiver channel, music from the phone's server); next casts the song after it
 * in the list; when it has ended on the TV, play casts it again; stop ends the cast. Back on
 * the list with the keyboard closed, the songs listed are selected and delete removes them from
 * the phone.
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
        val app = TestApp.context as Application
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)

        TestApp.tapRow(home.binding.rvList, 4)
        val browse = CastJobs.next(home) as AudioBrowseActivity
        assertTrue(browse.binding.noPermissionView.isVisible)
        browse.binding.noPermissionView.binding.tvGoSettings.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(browse).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(browse)
        waitUntil("the songs listed") { browse.adapter.data.size == 3 }
        browse.binding.etSearchInput.setText("rain")
        waitUntil("the songs found") { browse.adapter.data.size == 2 }
        assertFalse(browse.adapter.data.any { it.title == "Sunny Day.mp3" })
        val order = browse.adapter.data.map { item -> songs.first { it.name == item.title } }
        TestApp.tapRow(browse.binding.rvGrid, 0)
        val asked = shadowOf(browse).nextStartedActivity
        val connect = TestApp.start(asked) as ConnectActivity
        CastJobs.pickTv(connect, roku.name)
        shadowOf(browse).receiveResult(asked, shadowOf(connect).resultCode, shadowOf(connect).resultIntent)
        val player = CastJobs.next(browse) as VideoAudioPlayActivity
        CastJobs.assertServes(record, order[0], 1)
        assertEquals("audio/mp3", record().lastMedia().kind)

        player.binding.ivNext.performClick()
        CastJobs.assertServes(record, order[1], 2)
        record().stop()
        waitUntil("the song over") { player.viewModel.getPlaybackStream()?.state == PlaybackItemState.PlaybackState.IDLE }
        player.binding.ivPlayPause.performClick()
        CastJobs.assertServes(record, order[1], 3)
        CastJobs.sends(record, "stop") { player.binding.tvStopCasting.performClick() }

        AudioSearchCallback(browse).onKeyboardHidden()
        waitUntil("all songs selected") { browse.binding.ivDelete.isVisible && browse.selectedItems.size == 3 }
        browse.binding.ivDelete.performClick()
        waitUntil("the songs deleted") { browse.binding.clNoAudio.isVisible }
        assertTrue(CastJobs.MediaStoreStandIn.rows.none { it.first == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI })
    }
}
