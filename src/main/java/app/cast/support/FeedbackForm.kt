/*
 * Builds a prefilled feedback form URL from fields held in a process-wide map. Callers add values
 * with putParam and TV model names with addModelName. buildFormUrl first writes the premium state
 * and the joined model names into that same map, then reads five fields into the query string.
 * Values persist between calls until they are overwritten.
 */
package app.cast.support

import com.dalvevan.cast.universal.subscribe.SubscribeManager
import java.util.ArrayList
import java.util.HashMap

object FeedbackForm {
    val tvModelNames = ArrayList<String>()
    /**
     * A key may be null, and a later putParam with the same key replaces the earlier value.
     */
    val formParams = HashMap<String?, String>()

    fun putParam(key: String?, data: String) {
        formParams[key] = data
    }

    fun addModelName(modelName: String) {
        // The match is exact and case-sensitive, so the joined list names each distinct model
        // once.
        if (!tvModelNames.contains(modelName)) {
            tvModelNames.add(modelName)
        }
    }

    fun buildFormUrl(): String {
        val purchasedItem = SubscribeManager.getPurchasedProductId()

        // A null or unlisted product id falls through to "None".
        val premiumState = when (purchasedItem) {
            "com.dalvevan.universal.cast.lifetime",
            "com.dalvevan.universal.cast.lifetime.1",
            "com.dalvevan.universal.cast.lifetime.3" -> "lifetimePurchased"
            "com.dalvevan.universal.cast.lifetime.2" -> "lifetimeOffer"
            "com.dalvevan.universal.cast.sub.annual",
            "com.dalvevan.universal.cast.sub.annual.1" -> "AunualPremium"
            "com.dalvevan.universal.cast.sub.weekly",
            "com.dalvevan.universal.cast.sub.weekly.1" -> "WeeklyPremium"
            "com.dalvevan.universal.cast.sub.monthly",
            "com.dalvevan.universal.cast.sub.monthly.1" -> "MonthlyPremium"
            else -> "None"
        }

        putParam("premium_member", premiumState)
        formParams["tv_model_name"] = tvModelNames.joinToString(", ")

        val appVersion = formParams["app_version"]
        val tvModel = if (formParams["tv_model_name"].isNullOrEmpty()) "None" else formParams["tv_model_name"]?.replace(" ", "+")
        val premium = if (formParams["premium_member"].isNullOrEmpty()) "None" else formParams["premium_member"]
        // Only spaces are replaced. A missing key appends the text "null", because StringBuilder
        // writes a null String that way.
        val phoneModel = formParams["phone_model"]?.replace(" ", "+")
        val androidVersion = formParams["android_version"]

        return buildString {
            append("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link")
            append("&entry.915725018=")
            append(appVersion)
            append("&entry.316650151=")
            append(tvModel)
            append("&entry.326955045=")
            append(premium)
            append("&entry.1239504249=")
            append(phoneModel)
            append("&entry.1785250942=")
            append(androidVersion)
        }
    }
}
