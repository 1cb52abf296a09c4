package com.dalvevan.cast.universal

import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog
import com.dalvevan.cast.universal.ui.view.GoogleScoreDialog
import com.dalvevan.cast.universal.ui.view.GoogleScoreGuidelinesDialog
import com.dalvevan.cast.universal.ui.view.RateUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Settings' rate us. With remote config's settings_custom_rate on, the score dialog leads
 * to Google's: praise opens the store page (and how to rate there), the other choice the feedback
 * form. With it off, the rate-us dialog sends four or five stars to the store page and fewer to
 * contact us and its feedback form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class RateUsTest {

    private inline fun <reified T> SettingsActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().last()

    /** Rates [stars] in the score dialog and completes it: Google's dialog follows. */
    private fun score(settings: SettingsActivity, stars: Int): GoogleScoreDialog {
        SettingsSteps.tap(settings, settings.binding.llRateUs)
        val score = settings.shown<CustomScoreDialog>()
        val binding = score.binding!!
        assertFalse(binding.btnComplete.isEnabled)
        listOf(binding.ivStar1, binding.ivStar2, binding.ivStar3, binding.ivStar4, binding.ivStar5)[stars - 1].performClick()
        SettingsSteps.tap(settings, binding.btnComplete)
        return settings.shown()
    }

    @Test
    fun rateUsSendsPraiseToTheStoreAndComplaintsToTheFeedbackForm() {
        ShadowChoreographer.setPaused(true)
        val settings = SettingsSteps.open()
        val store = "market://details?id=${settings.packageName}"

        assertEquals(store, SettingsSteps.tap(settings, score(settings, 5).binding!!.ivPraise)!!.dataString)
        settings.shown<GoogleScoreGuidelinesDialog>()
        assertEquals(SettingsSteps.feedbackForm(), SettingsSteps.tap(settings, score(settings, 2).binding!!.ivReservation)!!.dataString)

        TestApp.config("settings_custom_rate", "false")
        SettingsSteps.tap(settings, settings.binding.llRateUs)
        assertEquals(store, SettingsSteps.tap(settings, (ShadowDialog.getLatestDialog() as RateUsDialog).binding.ivStar4)!!.dataString)
        SettingsSteps.tap(settings, settings.binding.llRateUs)
        assertEquals(null, SettingsSteps.tap(settings, (ShadowDialog.getLatestDialog() as RateUsDialog).binding.ivStar3))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(SettingsSteps.feedbackForm(), SettingsSteps.confirmAlert(settings)!!.dataString)
    }
}
