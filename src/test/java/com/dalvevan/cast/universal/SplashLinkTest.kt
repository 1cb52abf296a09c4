/*
 * Calls extractInfoFromUrl directly on a SplashActivity instance, with a full referrer URL, a bare
 * query string and a query without info.
 */
package com.dalvevan.cast.universal

import android.app.Application
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the splash screen reads the auto-connect `info` out of an install referrer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashLinkTest {
    /**
     * buildActivity(...).get() returns the instance without running onCreate; the tests need only
     * its parsing method.
     */
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).get()

    /**
     * %20 comes back as a space, so the value is URL-decoded.
     */
    @Test
    fun referrerUrlGivesItsDecodedInfoParameter() =
        assertEquals("a b", splash.extractInfoFromUrl("https://castapp.example/?utm_source=x&info=a%20b"))

    /**
     * The value stops at the next &, so x=1 is left out.
     */
    @Test
    fun bareReferrerGivesTheTextUpToTheNextParameter() =
        assertEquals("abc", splash.extractInfoFromUrl("utm_source=p&info=abc&x=1"))

    @Test
    fun referrerWithoutInfoGivesNone() = assertNull(splash.extractInfoFromUrl("utm_source=p&utm_medium=q"))
}
