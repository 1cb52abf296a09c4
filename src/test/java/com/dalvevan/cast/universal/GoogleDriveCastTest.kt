package com.dalvevan.cast.universal

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dalvevan.cast.universal.ui.view.LogoutDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.cloud.DriveServer
import standin.tv.cast.ChromecastStandIn
import standin.tv.cast.PlaybackRecord
import tvstandin.SsdpStandIn
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.nio.file.Files
import javax.imageio.ImageIO

/** A JPEG photo of [width] x [height] at [file]. */
fun writePhoto(file: File, width: Int, height: Int) {
    file.parentFile.mkdirs()
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file)
}

/** A video file at [file] (bytes that start like an MP4's). */
fun writeVideo(file: File) {
    file.parentFile.mkdirs()
    file.writeBytes(ByteArray(300_000).also { "\u0000\u0000\u0000\u0018ftypmp42".toByteArray().copyInto(it) })
}

/** Runs the screen [from] started for a result (the sign-in screen) and hands its result back. */
fun returnResult(from: Activity) {
    val started = shadowOf(from).nextStartedActivityForResult!!
    val screen = TestApp.start(started.intent)
    TestApp.idle()
    shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}

/** Waits until the TV has fetched a new media address; the bytes it was served must be [file]'s. */
fun PlaybackRecord.awaitCast(file: File, after: Int): PlaybackRecord.Media {
    TestApp.waitUntil("${file.name} on the TV") { media().size > after && lastMedia().fetchDone }
    val media = lastMedia()
    assertEquals(media.toString(), minOf(file.length(), PlaybackRecord.FETCH_BYTES.toLong()), media.fetchedBytes)
    assertEquals(file.readBytes().take(1000), URL(media.url).readBytes().take(1000))
    return media
}

/** Confirms the sign-out dialog on [activity]. */
fun confirmSignOut(activity: FragmentActivity) {
    activity.supportFragmentManager.executePendingTransactions()
    val dialog = activity.supportFragmentManager.fragments.first { it is LogoutDialog } as LogoutDialog
    dialog.binding!!.btnExit.performClick()
    TestApp.idle()
}

/**
 * Google Drive: with a folder of a photo and a video (its size and duration still being
 * processed) in the Drive replacement, the screen signs in, lists the folder, opens it,
 * downloads and casts the photo (the TV fetches its bytes),
 * turns it right and back left on the cloud photo screen (the TV gets the turned images) and stops
 * the cast there, casts the video, casts the photo again from the download cache, goes back up to
 * the root folder, lists a folder of 101 files in two pages (the second when scrolled to its end)
 * and signs out back to the sign-in view.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveCastTest {
    companion object {
        lateinit var ssdp: SsdpStandIn
        val tv = ChromecastStandIn("127.0.0.9", "Study Chromecast")
        val root: File = Files.createTempDirectory("drive").toFile()
        val drive = DriveServer(root)

        @BeforeClass @JvmStatic
        fun start() {
            writePhoto(File(root, "Trip/beach.jpg"), 64, 32)
            writeVideo(File(root, "Trip/clip.mp4"))
            File(root, "Long").mkdirs()
            repeat(101) { File(root, "Long/v%03d.mp4".format(it)).writeBytes(ByteArray(16)) }
            drive.begin()
            System.setProperty(DriveServer.PROPERTY, drive.rootUrl())
            ssdp = CastJobs.startTvs(tv)
        }

        @AfterClass @JvmStatic
        fun stop() {
            ssdp.stop()
            tv.stop()
            drive.stop()
        }
    }

    private fun names(screen: GoogleDriveActivity) = screen.adapter.data.map { it.name }

    @Test
    fun signsInOpensAFolderCastsATurnedPhotoAndAVideoAndSignsOut() {
        TestApp.wifi()
        TestApp.home()
        TestApp.config("universal_cast_remove_ad_price_1", "[\"ww\"]") // a market where casting needs no plan
        connectTo(tv)
        val screen = TestApp.start(Intent(TestApp.context, GoogleDriveActivity::class.java)) as GoogleDriveActivity
        assertEquals(View.VISIBLE, screen.binding.llSign.visibility)
        screen.binding.cvSignIn.performClick()
        returnResult(screen)
        TestApp.waitUntil("the root folder listed") { names(screen).toSet() == setOf("Trip", "Long") }
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("Trip"))
        TestApp.waitUntil("the folder listed") { names(screen).toSet() == setOf("beach.jpg", "clip.mp4") }

        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("beach.jpg"))
        tv.record().awaitCast(File(root, "Trip/beach.jpg"), 0)
        TestApp.waitUntil("the cloud photo screen") { shadowOf(screen).peekNextStartedActivity()?.component?.className == DriveImageActivity::class.java.name }
        val photoScreen = TestApp.start(shadowOf(screen).nextStartedActivity) as DriveImageActivity
        photoScreen.binding.ivTurnRight.performClick()
        TestApp.waitUntil("the turned photo on the TV") { tv.record().media().size > 1 && tv.record().lastMedia().fetchDone }
        val turned = ImageIO.read(URL(tv.record().lastMedia().url))
        assertEquals(listOf(32, 64), listOf(turned.width, turned.height))
        photoScreen.binding.ivTurnLeft.performClick()
        TestApp.waitUntil("the photo turned back on the TV") { tv.record().media().size > 2 && tv.record().lastMedia().fetchDone }
        val back = ImageIO.read(URL(tv.record().lastMedia().url))
        assertEquals(listOf(64, 32), listOf(back.width, back.height))
        photoScreen.binding.tvStopCasting.performClick()
        TestApp.waitUntil("the TV stopped") { tv.record().state() == PlaybackRecord.State.STOPPED }

        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("clip.mp4"))
        tv.record().awaitCast(File(root, "Trip/clip.mp4"), 3)
        TestApp.waitUntil("the player screen") { shadowOf(screen).peekNextStartedActivity()?.component?.className == WebPlayActivity::class.java.name }

        // Cast again, the photo comes from the download cache.
        val downloads = drive.received().count { it.contains("alt=media") }
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("beach.jpg"))
        tv.record().awaitCast(File(root, "Trip/beach.jpg"), 4)
        assertEquals(downloads, drive.received().count { it.contains("alt=media") })

        screen.onBackPressedDispatcher.onBackPressed()
        TestApp.waitUntil("back in the root folder") { names(screen).toSet() == setOf("Trip", "Long") }
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("Long"))
        TestApp.waitUntil("the first page") { names(screen).size == 100 }
        // The user flings the list at its end (laid out as tapRow does): the next page loads.
        val list = screen.binding.rvList
        repeat(2) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.scrollToPosition(99)
        }
        list.smoothScrollBy(0, 500)
        TestApp.waitUntil("the second page") { names(screen).toSet().size == 101 }
        screen.binding.tvSignOut.performClick()
        confirmSignOut(screen)
        assertEquals(View.VISIBLE, screen.binding.llSign.visibility)
    }
}
