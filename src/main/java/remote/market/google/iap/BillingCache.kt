package remote.market.google.iap

import android.content.Context
import android.content.SharedPreferences
import remote.market.google.iap.BillingClientLifecycle.SkuState

/**
 * Keeps the last known state of each SKU across starts, so BillingClientLifecycle can show it
 * before Google Play answers.
 */
object BillingCache {
    private const val PREFS_NAME = "billing_sku_state"
    private var prefs: SharedPreferences? = null

    data class SkuInfo(val sku: String, val status: SkuState)

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun updateSkuState(sku: String, state: SkuState) {
        prefs?.edit()?.putString(sku, state.name)?.apply()
    }

    /** Every cached SKU with its state; unreadable entries are skipped. */
    fun getAllSkuInfoSync(): List<SkuInfo> {
        return prefs?.all.orEmpty().mapNotNull { (sku, value) ->
            SkuState.values().firstOrNull { it.name == value }?.let { SkuInfo(sku, it) }
        }
    }
}
