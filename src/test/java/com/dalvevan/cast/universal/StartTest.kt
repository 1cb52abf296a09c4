/*
 * Starts from the manifest's launch intent and checks the first-run path, then reopens the app on
 * the home screen and taps its seven cards in order. Each tap must start the expected activity
 * class, and that activity must get through setup without finishing.
 */
package com.dalvevan.cast.universal

import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The manifest's launcher shows the splash screen, then the guide on a first run; a later
 * start goes to the home screen, whose cards open their screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartTest {

    @Test
    fun launcherShowsTheGuideOnAFirstRunAndTheHomeCardsLater() {
        // Frames come only as the clock advances, so idling in start and follow can end.
        ShadowChoreographer.setPaused(true)
        val launcher = TestApp.context.packageManager.getLaunchIntentForPackage(TestApp.context.packageName)!!
        val splash = TestApp.start(launcher)
        assertTrue(splash is SplashActivity)
        // follow idles 6000 ms by default, then starts whatever the splash screen opened; the
        // guide flag is not yet set here.
        assertTrue(TestApp.follow(splash) is GuideActivity)

        // home() sets SP_IS_FINISH_GUIDE and launches again, so this start skips the guide.
        val home = TestApp.home()
        // The list index is the card's adapter position; web browsing appears twice, for cards 0
        // and 1.
        val opens = listOf(
            WebBrowseActivity::class.java, WebBrowseActivity::class.java, VideoBrowseActivity::class.java,
            ImageBrowseActivity::class.java, AudioBrowseActivity::class.java, GooglePhotosActivity::class.java,
            DropBoxActivity::class.java
        )
        // Equal sizes make the loop tap every card, none left over.
        assertEquals(opens.size, home.cardAdapter.itemCount)
        opens.forEachIndexed { position, screen ->
            TestApp.tapRow(home.binding.rvList, position)
            // nextStartedActivity removes the intent it returns, so each pass sees only its own
            // tap's intent.
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Only the first card's url extra is checked.
            if (position == 0) assertEquals("https://www.youtube.com/", intent.getStringExtra("url"))
            assertFalse(TestApp.start(intent).isFinishing)
        }
    }
}
