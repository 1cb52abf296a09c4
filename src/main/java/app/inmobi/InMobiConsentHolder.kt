package app.inmobi

import org.json.JSONObject

/**
 * The GDPR consent JSON last given to InMobi; kept so that an InMobi start-up after the consent
 * form can pass the same decision.
 */
object InMobiConsentHolder {
    var consent: JSONObject? = null
}
