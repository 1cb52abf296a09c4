package app.consent

import android.app.Activity
import android.content.SharedPreferences
import app.listeners.ConsentUpdateFailureListener
import com.applovin.impl.U1_2
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

internal object ConsentManager {
    /**
     * Must be assigned before ConsentDismissListener reads it, or the lateinit access throws.
     */
    lateinit var appDefaultSP : SharedPreferences
    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    var lastRequestTime = 0L
    fun showConsentForm(activity: BaseStyleActivity){
        // Does nothing while consentForm is null, for example after a dismissal.
        consentForm?.show(activity, ConsentDismissListener(activity))
    }

    fun requestConsentInfo(activity: Activity) {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        // Recorded when the request starts, before any response arrives.
        lastRequestTime = System.currentTimeMillis()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // The result arrives later through the success or failure listener, not as a return value.
        consentInformation.requestConsentInfoUpdate(activity, params,
            U1_2(consentInformation, activity), ConsentUpdateFailureListener(6)
        )
    }
}
