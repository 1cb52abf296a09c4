/*
 * Holds the app's subscription state and purchase entry points as one shared singleton. The yes/no
 * answers come from three sources: remote config values from ConfigManager, whether IAPManager
 * reports any id in productIds as purchased, and AutoConnectState. When AutoConnectState is
 * enabled, it overrides most config-driven choices. purchasePlan maps a PlanType to a store
 * product id and hands it to IAPManager. Observers register through addListener and
 * removeListener, and the copy-on-write list lets them be iterated while others are added or
 * removed.
 */
package com.dalvevan.cast.universal.subscribe

import android.app.Activity
import com.dalvevan.cast.universal.CastApp
import com.google.gson.reflect.TypeToken
import app.consent.AutoConnectState
import app.cast.util.sharedGson
import plan.PlanStyle
import billing.PlanType
import plan.SubscribeState
import remote.common.utils.DeviceUtils
import remote.market.config.ConfigManager
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult
import java.util.concurrent.CopyOnWriteArrayList

object SubscribeManager {
    private const val weeklyProductId = "com.dalvevan.universal.cast.sub.weekly"
    private const val yearlyProductId = "com.dalvevan.universal.cast.sub.annual"
    private const val monthlyProductId = "com.dalvevan.universal.cast.sub.monthly"
    private const val lifetimeProductId = "com.dalvevan.universal.cast.lifetime"
    private const val monthlyProductId1 = "com.dalvevan.universal.cast.sub.monthly.1"
    private const val yearlyProductId1 = "com.dalvevan.universal.cast.sub.annual.1"
    private const val weeklyProductId1 = "com.dalvevan.universal.cast.sub.weekly.1"
    private const val lifetimeProductId1 = "com.dalvevan.universal.cast.lifetime.3"

    /**
     * While this list is empty, hasAnyPurchase returns false and getPurchasedProductId returns an
     * empty string.
     */
    val productIds = ArrayList<String>()
    /**
     * Copy-on-write, so a listener may remove itself while the list is being iterated.
     */
    val listeners = CopyOnWriteArrayList<PurchaseListener>()

    fun addListener(listener: PurchaseListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun isPaywallRequired(): Boolean {
        // True when any purchase exists, subscriptions are disabled, or the country is in the
        // remove-ad price list; any one of the three is enough.
        return hasAnyPurchase() || !isSubscriptionEnabled() || isRemoveAdPriceEligible()
    }

    fun getPurchasedProductId(): String {
        // Returns the first purchased id in list order, so when several ids are purchased the
        // earliest in productIds wins.
        return productIds.find { IAPManager.isPurchased(it) } ?: ""
    }

    fun getProCastMode(): PlanStyle {
        val value = ConfigManager.getString("universal_cast_pro_subscription_switch")
        return when {
            // AutoConnectState wins over config; otherwise matching ignores case, so
            // "Without_Picture" gives WITHOUT_PICTURE and any unmatched value gives DEFAULT.
            AutoConnectState.isEnabled() -> PlanStyle.CHROMECAST
            (value).equals("chromecast", true) -> PlanStyle.CHROMECAST
            (value).equals("without_picture", true) -> PlanStyle.WITHOUT_PICTURE
            else -> PlanStyle.DEFAULT
        }
    }

    fun getYearButtonStyle(): SubscribeState {
        val config = ConfigManager.getString("universal_cast_pro_year_button_text")
        return when {
            // As in getProCastMode, AutoConnectState forces a fixed answer before the config value
            // is read.
            AutoConnectState.isEnabled() -> SubscribeState.APPLE_COMPLIANCE
            config.equals("continue", true) -> SubscribeState.CONTINUE
            config.equals("freetrial", true) -> SubscribeState.FREE_TRIAL
            config.equals("Apple_compliance", true) -> SubscribeState.APPLE_COMPLIANCE
            else -> SubscribeState.PRICE
        }
    }

    fun isSubscriptionEnabled(): Boolean {
        return AutoConnectState.isEnabled() || ConfigManager.getBoolean("universal_cast_enable_subscription")
    }

    fun isRemoveAdPriceEligible(): Boolean {
        val country = DeviceUtils.getCountryCode(CastApp.instance, true)
        val config = ConfigManager.getString("universal_cast_remove_ad_price_1")
        val list = try {
            // The config is expected to be a JSON string array such as ["US","GB"]; malformed JSON
            // is caught and treated as no list, so the method returns false.
            sharedGson().fromJson<ArrayList<String>?>(config, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (list != null && list.isNotEmpty()) {
            // "ww" matches every country
            return list.any { (it.equals("ww", true) || it.equals(country, true)) && !AutoConnectState.isEnabled() }
        }
        return false
    }

    @JvmStatic
    fun hasAnyPurchase(): Boolean {
        return productIds.any { IAPManager.isPurchased(it) }
    }

    /** The screens also ask under these names: a plan bought, subscriptions offered. */
    fun isSubscribed() = hasAnyPurchase()

    fun isVip() = hasAnyPurchase()

    fun isSubscribeEnabled() = isSubscriptionEnabled()

    fun purchasePlan(activity: Activity, planType: PlanType) {
        // Returns silently with no callback when subscriptions are disabled, so listeners hear
        // nothing.
        if (!isSubscriptionEnabled()) return
        val futureWhole = AutoConnectState.isEnabled()
        // WEEK and DISCOUNT_WEEKLY ignore AutoConnectState. The other plans switch to their suffixed ids
        // when it is enabled.
        val productId = when (planType) {
            PlanType.WEEK -> weeklyProductId
            PlanType.MONTHLY -> if (futureWhole) monthlyProductId1 else monthlyProductId
            PlanType.YEAR -> if (futureWhole) yearlyProductId1 else yearlyProductId
            PlanType.LIFETIME -> if (futureWhole) lifetimeProductId1 else lifetimeProductId
            PlanType.DISCOUNT_WEEKLY -> weeklyProductId1
        }
        IAPManager.purchase(activity, productId)
    }

    fun refreshPurchaseStatus() {
        IAPManager.refreshStatus()
    }

    fun removeListener(listener: PurchaseListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Implemented by observers registered through addListener; each callback carries no data
     * except onPurchaseResult, which names the product id and its result.
     */
    interface PurchaseListener {
        fun onPurchaseStatus()
        fun onProductDetailsStatus()
        fun onPurchaseResult(productId: String, result: PurchaseResult)
    }
}
