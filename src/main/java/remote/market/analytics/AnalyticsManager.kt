/*
 * Holds one analytics back-end and forwards events and consent strings to it. init builds the
 * Google Play implementation by reflection and stores it. Until init runs, or if construction
 * throws, impl stays null and every forwarded call is dropped.
 */
package remote.market.analytics

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf

import remote.market.google.analytics.AnalyticsManagerGP

object AnalyticsManager {

    /**
     * Null until init succeeds; the safe calls below turn every forward into a no-op while it is
     * null.
     */
    private var impl: AnalyticsManagerBase? = null

    private fun constructAmazonImpl(context: Context): AnalyticsManagerBase? {

        return try {

            val clazz = Class.forName("remote.market.amazon.analytics.AnalyticsManagerAmazon")
            val constructor = clazz.getConstructor(Context::class.java)
            constructor.newInstance(context) as AnalyticsManagerBase

        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun constructGPImpl(): AnalyticsManagerBase? {
        return try {

            val clazz = AnalyticsManagerGP::class.java
            // Needs a public no-argument constructor; any reflection failure is caught, printed
            // and turned into null.
            val constructor = clazz.getConstructor()
            constructor.newInstance() as AnalyticsManagerBase

        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun init(context: Context) {
        // Calling init again replaces the stored implementation with a fresh instance.
        impl = constructGPImpl()
    }

    fun logEvent(eventName: String, params: Bundle?) {
        impl?.logEvent(eventName, params)
    }

    /** An event's parameters from key/value pairs. */
    fun paramsOf(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

    /** Hands the consent form's purpose consents (IABTCF_PurposeConsents) to the back-end. */
    fun uploadGDPRPurposeConsentString(purposeConsents: String) {
        impl?.uploadGDPRPurposeConsentString(purposeConsents)
    }



}
