package remote.market.analytics

import android.os.Bundle

/**
 * One analytics back-end (one per store build); AnalyticsManager hands it every event.
 */
abstract class AnalyticsManagerBase {
    abstract fun logEvent(eventName: String, params: Bundle?)

    abstract fun uploadGDPRPurposeConsentString(purposeConsents: String)
}
