package com.dalvevan.cast.universal

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.dalvevan.cast.universal.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * On a first run the guide's last page asks for consent; the form shows over the guide
 * and, once answered, the ad networks are initialised and have the user's answer. Where no plans
 * are sold, closing the guide goes on to the home screen (after an interstitial, if one is loaded).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class ConsentTest {

    @Test
    fun firstRunAsksForConsentAndHandsTheAnswerToTheAdNetworks() {
        MarketSteps.phone()
        val context = TestApp.context
        val rate = MarketSteps.toRatePage()
        TestApp.idle(100)

        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(context).consentStatus)
        val answers = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals("11111111111", answers.getString("IABTCF_PurposeConsents", null))
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context))
        assertTrue(AppLovinSdk.getInstance(context).isInitialized)

        val guide = rate.requireActivity()
        TestApp.config("universal_cast_enable_subscription", "false")
        rate.binding!!.ivClose.performClick()
        TestApp.idle(100)
        assertTrue(guide.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
