package remote.market.google.analytics

import android.os.Bundle
import android.util.Log
import remote.market.analytics.AnalyticsManagerBase

/**
 * Analytics for the Google Play build. No analytics service is reachable here, so each event is
 * written to the log under the tag "AnalyticsManagerGP".
 */
class AnalyticsManagerGP : AnalyticsManagerBase() {

    override fun logEvent(eventName: String, params: Bundle?) {
        val values = params?.keySet()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        Log.i("AnalyticsManagerGP", "$eventName {$values}")
    }

    override fun uploadGDPRPurposeConsentString(purposeConsents: String) {
        Log.i("AnalyticsManagerGP", "purpose consents: $purposeConsents")
    }
}
