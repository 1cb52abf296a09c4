package com.dalvevan.cast.universal

import android.content.Intent
import android.net.Uri
import app.cast.viewmodel.BaseDriveViewModel
import app.drive.CloudSource
import app.drive.DropboxController
import app.drive.ViewState
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dropbox.core.android.AuthActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.cloud.DropboxServer
import standin.tv.cast.ChromecastStandIn
import tvstandin.SsdpStandIn
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch

/**
 * Dropbox: from the home screen's card the Dropbox sign-in runs (the browser's answer is
 * handed back to the SDK's sign-in screen, which gets its token from the Dropbox replacement); the
 * account's folder is listed and opened, its photo is downloaded and cast (the TV fetches its
 * bytes); its video opens the paywall for a user without a plan; where casting needs no
 * plan, a slow download of the video is cancelled, then the video is cast; back goes up to the
 * account's root, signing out empties the screen, and signing in again lists the account again.
 */
@RunWith(RobolectricTestRunner::class)
class DropboxCastTest {
    companion object {
        lateinit var ssdp: SsdpStandIn
        val tv = ChromecastStandIn("127.0.0.11", "Garage Chromecast")
        val root: File = Files.createTempDirectory("dropbox").toFile()
        val dropbox = DropboxServer(root)

        @BeforeClass @JvmStatic
        fun start() {
            writePhoto(File(root, "Trip/beach.jpg"), 64, 32)
            writeVideo(File(root, "Trip/clip.mp4"))
            dropbox.begin()
            System.setProperty(DropboxServer.PROPERTY, dropbox.baseUrl())
            ssdp = CastJobs.startTvs(tv)
        }

        @AfterClass @JvmStatic
        fun stop() {
            ssdp.stop()
            tv.stop()
            dropbox.stop()
        }
    }

    private fun names(screen: DropBoxActivity) = screen.adapter.data.map { it.name }

    private fun opened(screen: DropBoxActivity, cls: Class<*>) =
        shadowOf(screen).peekNextStartedActivity()?.component?.className == cls.name

    /** The SDK's sign-in screen sends the user to Dropbox's page; the browser comes back with a code. */
    private fun signIn(screenController: ActivityController<DropBoxActivity>) {
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(screenController.get()).nextStartedActivity).setup()
        if (shadowOf(auth.get()).peekNextStartedActivity() == null) auth.topActivityResumed(true)
        val state = shadowOf(auth.get()).nextStartedActivity.data!!.getQueryParameter("state")
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("db-dropboxappkey://1/connect?oauth_token=oauth2code:&oauth_token_secret=granted&uid=12345&state=" + Uri.encode(state))))
        TestApp.waitUntil("the sign-in done") { auth.get().isFinishing }
        screenController.pause().resume()
    }

    @Test
    fun signsInOpensAFolderCastsAPhotoAndAVideoAndSignsOut() {
        TestApp.wifi()
        val home = TestApp.home()
        connectTo(tv)
        TestApp.tapRow(home.binding.rvList, 6)
        val screenController = Robolectric.buildActivity(DropBoxActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val screen = screenController.get()
        signIn(screenController)
        TestApp.waitUntil("the account listed") { names(screen) == listOf("Trip") }
        TestApp.tapRow(screen.binding.rvList, 0)
        TestApp.waitUntil("the folder listed") { names(screen).toSet() == setOf("beach.jpg", "clip.mp4") }

        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("beach.jpg"))
        tv.record().awaitCast(File(root, "Trip/beach.jpg"), 0)
        TestApp.waitUntil("the cloud photo screen") { opened(screen, DriveImageActivity::class.java) }
        shadowOf(screen).nextStartedActivity
        TestApp.idle(600)
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("clip.mp4"))
        TestApp.waitUntil("the paywall") { opened(screen, SubscribeActivity::class.java) }
        shadowOf(screen).nextStartedActivity
        TestApp.config("universal_cast_remove_ad_price_1", "[\"ww\"]") // a market where casting needs no plan
        // A slow download shows its progress and is cancelled: nothing reaches the TV.
        dropbox.hold = CountDownLatch(1)
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("clip.mp4"))
        TestApp.waitUntil("the download progress") { (screen.downloadDialog.binding?.progressBar?.progress ?: 0f) > 0f }
        screen.downloadDialog.binding!!.btnCancel.performClick()
        dropbox.hold!!.countDown().also { dropbox.hold = null }
        TestApp.waitUntil("the download dropped") {
            !screen.downloadDialog.isAdded && screen.viewModel.state.value == ViewState.COMPLETE &&
                !DropboxController.downloadCache.exists2(screen.adapter.data.first { it.name == "clip.mp4" })
        }
        assertEquals(1, tv.record().media().size)
        TestApp.tapRow(screen.binding.rvList, names(screen).indexOf("clip.mp4"))
        tv.record().awaitCast(File(root, "Trip/clip.mp4"), 1)
        TestApp.waitUntil("the player screen") { opened(screen, WebPlayActivity::class.java) }
        screen.onBackPressedDispatcher.onBackPressed()
        TestApp.waitUntil("back in the account's root") { names(screen) == listOf("Trip") }

        screen.binding.tvSignOut.performClick()
        TestApp.waitUntil("the list emptied") { names(screen).isEmpty() }
        assertFalse(BaseDriveViewModel.isLoggedIn(CloudSource.Dropbox))

        // Back on the screen, the sign-in starts again, and once done the account is listed again.
        screenController.pause().resume()
        signIn(screenController)
        TestApp.waitUntil("the account listed again") { names(screen) == listOf("Trip") }
    }
}
