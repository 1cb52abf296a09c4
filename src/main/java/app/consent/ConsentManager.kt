/*
 * Holds the app's consent state and drives the Google User Messaging Platform flow. init opens the
 * preferences where the answers are stored. requestConsentInfo refreshes the consent status and
 * then loads a form. showConsentForm displays the form held in consentForm. Each form shown this
 * way gets a ConsentDismissListener, which applies the result to the ad networks and clears
 * consentForm.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.ui3.CallbackDispatcher
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

internal object ConsentManager {
    lateinit var appDefaultSP : SharedPreferences
    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    var lastRequestTime = 0L
    /** The app's default preferences, where the consent form stores its IABTCF_* answers. */
    fun init(context: Context) {
        // Must run before any ConsentDismissListener fires, because that listener reads
        // appDefaultSP and an uninitialised lateinit throws.
        appDefaultSP = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /** Asks for the consent state; a form that is required is loaded and shown over the current activity. */
    fun show(activity: Activity) = requestConsentInfo(activity)

    /**
     * Does nothing while consentForm is null, as it is after every dismissal.
     */
    fun showConsentForm(activity: BaseStyleActivity<*>){
        consentForm?.show(activity, ConsentDismissListener(activity))
    }

    fun requestConsentInfo(activity: Activity) {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        // Stamped before the request is sent, so it records the attempt even when the request
        // later fails.
        lastRequestTime = System.currentTimeMillis()

        // This local value, not the consentInformation field, is what CallbackDispatcher receives.
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        consentInformation.requestConsentInfoUpdate(activity, params,
            {
                // The form is loaded only after the info update succeeds. CallbackDispatcher
                // receives the loaded form, and both failure paths only log a warning.
                UserMessagingPlatform.loadConsentForm(activity, CallbackDispatcher(consentInformation)) { error ->
                    Log.w("ConsentManager", "consent form: ${error.message}")
                }
            },
            { error -> Log.w("ConsentManager", "consent info: ${error.message}") }
        )
    }
}
