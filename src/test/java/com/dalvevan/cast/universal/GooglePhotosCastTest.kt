package com.dalvevan.cast.universal

import android.os.Environment
import android.view.View
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import standin.cloud.PhotosServer
import standin.tv.cast.ChromecastStandIn
import tvstandin.SsdpStandIn
import java.io.File
import java.nio.file.Files

/**
 * Google Photos: from the home screen's card, the sign-in opens by itself after 3 s; the
 * first load fails (the Photos replacement is out of reach) and the retry card lists its library;
 * its photo and its video are downloaded and cast (the TV fetches their bytes, with their media
 * type, from addresses ending in their extension), and signing out
 * shows the sign-in view again.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePhotosCastTest {
    companion object {
        lateinit var ssdp: SsdpStandIn
        val tv = ChromecastStandIn("127.0.0.10", "Hall Chromecast")
        val root: File = Files.createTempDirectory("photos").toFile()
        val photos = PhotosServer(root)

        @BeforeClass @JvmStatic
        fun start() {
            writePhoto(File(root, "beach.jpg"), 64, 32)
            writeVideo(File(root, "clip.mp4"))
            photos.begin()
            System.setProperty(PhotosServer.PROPERTY, photos.rootUrl())
            ssdp = CastJobs.startTvs(tv)
        }

        @AfterClass @JvmStatic
        fun stop() {
            ssdp.stop()
            tv.stop()
            photos.stop()
        }
    }

    private fun names(screen: GooglePhotosActivity) = screen.photoAdapter.data.map { it.name }

    private fun opened(screen: GooglePhotosActivity, cls: Class<*>) =
        shadowOf(screen).peekNextStartedActivity()?.component?.className == cls.name

    @Test
    fun signsInAfterThreeSecondsRetriesAFailedLoadCastsAPhotoAndAVideoAndSignsOut() {
        TestApp.wifi()
        // The phone has room for the downloads.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000)
        val home = TestApp.home()
        TestApp.config("universal_cast_remove_ad_price_1", "[\"ww\"]") // a market where casting needs no plan
        connectTo(tv)
        TestApp.tapRow(home.binding.rvList, 5)
        val screen = TestApp.follow(home, 100) as GooglePhotosActivity
        assertEquals(View.VISIBLE, screen.binding.llSign.visibility)
        photos.down = true
        TestApp.idle(3100)
        returnResult(screen)
        TestApp.waitUntil("the load failure") { screen.photoAdapter.hasEmptyView() }
        photos.down = false
        screen.photoAdapter.emptyLayout!!.findViewById<View>(R.id.cvRefresh).performClick()
        TestApp.waitUntil("the library listed") { names(screen) == listOf("beach.jpg", "clip.mp4") }
        assertEquals(View.GONE, screen.binding.llSign.visibility)

        TestApp.tapRow(screen.binding.rvList, 0)
        val photo = tv.record().awaitCast(File(root, "beach.jpg"), 0)
        TestApp.waitUntil("the cloud photo screen") { opened(screen, DriveImageActivity::class.java) }
        shadowOf(screen).nextStartedActivity
        TestApp.tapRow(screen.binding.rvList, 1)
        val video = tv.record().awaitCast(File(root, "clip.mp4"), 1)
        // The cached files ("<id>######<name>") keep their media type and extension.
        assertEquals(listOf("image/jpeg", "video/mp4"), listOf(photo.fetchContentType, video.fetchContentType))
        assertEquals(listOf(true, true), listOf(photo.url.endsWith(".jpg"), video.url.endsWith(".mp4")))
        TestApp.waitUntil("the player screen") { opened(screen, WebPlayActivity::class.java) }

        screen.binding.tvSignOut.performClick()
        confirmSignOut(screen)
        TestApp.waitUntil("the sign-in view") { screen.binding.llSign.visibility == View.VISIBLE && screen.photoAdapter.data.isEmpty() }
    }
}
