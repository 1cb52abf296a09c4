/*
 * Runs when the consent form closes. It reads the IAB TCF answers that the form left in
 * ConsentManager.appDefaultSP, derives one consent flag from them, and passes that flag to each
 * mediated ad network's privacy settings. The activity given at construction is the context for
 * the networks that need one. ConsentManager.init must have run first, because appDefaultSP is
 * lateinit. The formError argument is ignored, so the same steps run whether or not the form
 * failed.
 */
package app.consent

import app.inmobi.InMobiConsentHolder
import com.applovin.sdk.AppLovinPrivacySettings
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONObject
import remote.market.analytics.AnalyticsManager
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

class ConsentDismissListener(
    private val activity: BaseStyleActivity<*>
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // With consentForm null, showConsentForm does nothing until another form is stored.
        ConsentManager.consentForm = null
        AnalyticsManager.uploadGDPRPurposeConsentString(ConsentManager.appDefaultSP.getString("IABTCF_PurposeConsents", "") ?: "")
        // Missing keys read as an empty string and 0, which gives true. For example, "0110" with
        // gdprApplies 1 gives false.
        val purposeConsent = ConsentManager.appDefaultSP.getString("IABTCF_PurposeConsents", "") ?: ""
        // Consent when purpose 1 is granted or GDPR does not apply
        val hasConsent = purposeConsent.isNotEmpty() && purposeConsent.first() == '1' ||
                ConsentManager.appDefaultSP.getInt("IABTCF_gdprApplies", 0) == 0
        AppLovinPrivacySettings.setHasUserConsent(hasConsent)
        BigoAdSdk.setUserConsent(activity, ConsentOptions.GDPR, hasConsent)
        VunglePrivacySettings.setGDPRStatus(hasConsent, "1.0.0")
        VunglePrivacySettings.setCCPAStatus(true)
        // Any exception in the InMobi step is printed, and the networks after it are still
        // updated.
        try {
            val gdrpJson = JSONObject()
            gdrpJson.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, hasConsent)
            gdrpJson.put("gdpr", "1")
            val initialProperties = InMobiConsentHolder.consent
            // InMobi is updated directly only once its SDK is initialized; the JSON is stored in
            // InMobiConsentHolder either way.
            if (InMobiSdk.isSDKInitialized()) {
                InMobiSdk.updateGDPRConsent(gdrpJson)
            }
            InMobiConsentHolder.consent = gdrpJson
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PangleMediationAdapter.setPAConsent(if (hasConsent) 1 else 0)
        MBridgeSDKFactory.getMBridgeSDK().apply {
            setConsentStatus(activity, if (hasConsent) 1 else 0)
            setDoNotTrackStatus(activity, false)
        }
        InneractiveAdManager.setGdprConsent(hasConsent)
        InneractiveAdManager.setGdprConsentString(ConsentManager.appDefaultSP.getString("IABTCF_TCString","") ?: "")
        InneractiveAdManager.setUSPrivacyString("1YNN")
    }
}
