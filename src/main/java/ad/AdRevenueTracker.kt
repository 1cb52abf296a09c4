/*
 * Reports the revenue of each ad impression and keeps a running total in preferences. Each time
 * the total reaches the threshold, it emits one aggregate revenue event and starts over from zero.
 * spUtils must be assigned before any call, as AdManager.init does.
 */
package ad

import android.os.Bundle
import androidx.core.content.edit
import analytics.AnalyticsLogger
import app.cast.util.PreferenceStore
import app.consent.LiveDataStore
import app.revenue.RevenueUtils
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdValue.PrecisionType
import remote.market.analytics.AnalyticsManager

object AdRevenueTracker {

    lateinit var spUtils: PreferenceStore

    fun accumulateRevenue(increment: Long) {
        // For example, a cached 9,000 plus 1,500 gives 10,500, which reaches 10,000, so the event
        // reports 10,500 and the cache resets to 0; a cached 9,000 plus 500 just stores 9,500.
        val cachedTROAS = spUtils.prefs.getLong("KEY_TAICHI_TROAS_CACHE", 0) + increment
        if (10000 <= cachedTROAS) {
            val lines = LiveDataStore.pairedDevices
            lines.add("total-Details\nnull")
            LiveDataStore.pairedDevicesLiveData.postValue(lines)

            val bundle = Bundle(0)
            bundle.putDouble("value", RevenueUtils.microsToAmount(cachedTROAS))
            bundle.putString("currency", "USD")
            AnalyticsManager.logEvent("total_ads_revenue_001", bundle)
            AnalyticsLogger.logEvent(bundle, "total_ads_revenue_001")

            spUtils.prefs.edit {
                putLong("KEY_TAICHI_TROAS_CACHE", 0)
            }
        } else {
            spUtils.prefs.edit {
                putLong("KEY_TAICHI_TROAS_CACHE", cachedTROAS)
            }
        }
    }

    /**
     * Synchronized, so concurrent impressions update the cached total one at a time; direct calls
     * to accumulateRevenue bypass this lock.
     */
    @Synchronized
    fun trackImpression(adValue: AdValue, placement: String) {
        var precision = ""
        when (adValue.precisionType) {
            PrecisionType.UNKNOWN -> precision = "UNKNOWN"
            PrecisionType.ESTIMATED -> precision = "ESTIMATED"
            PrecisionType.PUBLISHER_PROVIDED -> precision = "PUBLISHER_PROVIDED"
            PrecisionType.PRECISE -> precision = "PRECISE"
            else -> precision = "Invalid"
        }

        val bundle = Bundle(0)
        bundle.putDouble("value", RevenueUtils.microsToAmount(adValue.valueMicros))
        bundle.putString("currency", "USD")
        bundle.putString("precisionType", precision)
        AnalyticsManager.logEvent("ad_impression_revenue", bundle)
        AnalyticsLogger.logEvent(bundle, "ad_impression_revenue")

        // Zero or negative values are logged above but are not added to the running total.
        if (0 < adValue.valueMicros) {
            accumulateRevenue(adValue.valueMicros)
        }
    }
}
