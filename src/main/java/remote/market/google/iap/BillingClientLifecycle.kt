/*
 * Wraps a Google Play BillingClient in one shared instance that connects, loads product details,
 * tracks ownership of each known SKU, and runs the purchase, acknowledge and consume steps.
 * Construction copies the SKU lists, builds the client with this object as its purchase listener,
 * starts the connection, initialises BillingCache, and creates one state LiveData and one details
 * LiveData per SKU, filling states from the cache. A successful setup queries purchases and
 * product details. Their callbacks fill the details map and send purchases through
 * processPurchaseList, which checks signatures, writes state to both LiveData and BillingCache,
 * and then acknowledges or consumes. Lost connections are retried on a main-thread handler with
 * doubling delays, and the billingFlowInProcess flag blocks refreshes while a purchase screen is
 * open.
 */
package remote.market.google.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

/**
 * A BillingClient wrapper.
 *
 * The wrapper provides apis to connect to Google Play, check SKU details, and purchase SKUs.
 *
 * Use getInstance() to obtain the initialized singleton.
 */
class BillingClientLifecycle private constructor(
    context: Context,
    knownInAppSKUs: Array<String>,
    knownSubscriptionSKUs: Array<String>,
    base64PublicKey: String,
    knownAutoConsumeSKUs: Array<String>? = null
) : DefaultLifecycleObserver,
    BillingClientStateListener,PurchasesUpdatedListener,ProductDetailsResponseListener {

    /**
     * Handler to connect to Google Play with exponential backoff.
     * 使用指数退避连接Google Play 服务的Handler
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The [BillingClient] is setup when [BillingClientLifecycle] is created.
     * [BillingClientLifecycle]被创建的时候，[BillingClient]将会被建立。
     *
     */
    private lateinit var billingClient: BillingClient
    /**
     * Assigned in init from the constructor argument and handed to Security.verifyPurchase for
     * every PURCHASED purchase that processPurchaseList sees.
     */
    private lateinit var base64PublicKey: String

    /**
     * Durations are in millis.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS

    /**
     * Known SKUs used to seed [skuStateMap] and [skuDetailsLiveDataMap].
     * 已知的 InAppSkus listeners
     * 已知的 SubscriptionSkus listeners
     * 已知的 自动消耗的 Sku listeners
     * Sku状态 listeners Map
     * Sku详细信息 listeners Map
     */
    private val knownInAppSKUs: MutableList<String> = mutableListOf()
    /**
     * Subscription SKUs. Besides seeding the maps, membership decides whether launchBillingFlow
     * must pick an offer token, and whether processPurchaseList resets these SKUs after a SUBS
     * refresh.
     */
    private val knownSubscriptionSKUs: MutableList<String> = mutableListOf()
    /**
     * SKUs that are consumed instead of acknowledged once bought. Init fills it only when a
     * non-empty array is given; otherwise it stays empty and every verified purchase is
     * acknowledged.
     */
    private var knownAutoConsumeSKUs: MutableSet<String> = mutableSetOf()
    /**
     * One state LiveData per known SKU, created in addSkuLiveData. A SKU missing here is treated
     * as unknown and skipped by setSkuState, setSkuStateFromPurchase and processPurchaseList.
     * Values are written with postValue and copied into BillingCache.
     */
    private val skuStateMap: MutableMap<String, MutableLiveData<SkuState>> = mutableMapOf<String, MutableLiveData<SkuState>>()
    /**
     * One details LiveData per known SKU, filled by onProductDetailsResponse. launchBillingFlow
     * needs a value here, and the getters below throw IllegalArgumentException for a SKU that was
     * never registered.
     */
    private val skuDetailsLiveDataMap: MutableMap<String, MutableLiveData<ProductDetails>> = mutableMapOf<String, MutableLiveData<ProductDetails>>()

    /**
     *  启动到[BillingClient]的连接。
     */
    private fun startBillingConnectRequest() {
        // Locks on the instance so checking and setting isBillingConnectRequesting is one step.
        // The flag is cleared only in onBillingSetupFinished, so any call made before that
        // callback returns here without starting a second connection.
        synchronized(this) {
            if (isBillingConnectRequesting){
                return
            }
            loggerIInternal("startBillingConnectRequest: currentReconnectTimes = $currentReconnectTimes")
            isBillingConnectRequesting = true
            // Counts every request over the life of the instance; nothing shown resets it. Once
            // the count passes MAX_ENABLE_DISCONNECTED_RETRY_CONNECT_TIMES (100), startConnection
            // is no longer called and the retry path schedules nothing.
            currentReconnectTimes ++
            if (currentReconnectTimes <= MAX_ENABLE_DISCONNECTED_RETRY_CONNECT_TIMES)
                billingClient.startConnection(this)
        }
    }

    /**
     * 查询购买。
     */
    fun refreshPurchasesAsync(){
        // The flag is non-null once initializeLiveData sets it to false. The queries run only when
        // the client is ready and no purchase screen opened by launchBillingFlow is still marked
        // as open.
        val billingIsInProcess = billingFlowInProcess.value
        if (billingClient.isReady && (billingIsInProcess != null) && !billingIsInProcess){
            // The two types are queried separately. Each callback passes its own known SKU list to
            // processPurchaseList, so an in-app result never resets subscription states, and the
            // reverse.
            refreshPurchaseWithType(BillingClient.ProductType.INAPP)
            refreshPurchaseWithType(BillingClient.ProductType.SUBS)
        }
        loggerIInternal("refresh Purchases Async : is billing client Ready = ${billingClient.isReady}, billingInProcess = $billingIsInProcess")
    }

    /**
     * Uses the same gate as refreshPurchasesAsync, then re-queries details for all known SKUs;
     * onProductDetailsResponse posts the results into skuDetailsLiveDataMap.
     */
    fun refreshProductAsync(){
        val billingIsInProcess = billingFlowInProcess.value
        if (billingClient.isReady && (billingIsInProcess != null) && !billingIsInProcess){
            queryProductsDetailsAsync()
        }
        loggerIInternal("refresh Product Async : is billing client Ready = ${billingClient.isReady}, billingInProcess = $billingIsInProcess")
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item you want to
     * purchase. [Integer]值 表示启动结果，是否成功启动
     *
     * [BillingResult] and the [ProductDetails] and start the purchase flow afterward.
     */
    // 启动Iap消费流程，需要指定启动的Activity，商品ID
    // offerPersonalized：是否需要个性化
    // oldSku：原来订阅的商品ID，当oldSku非空时，说明这是一个订阅升级
    fun launchBillingFlow(activity: Activity, sku: String, offerPersonalized: Boolean = true,  oldSku: String? = null){
        // Details come from the stored LiveData, not from a fresh query. They exist only after
        // onProductDetailsResponse has posted them for this SKU; without them the launch fails
        // with ERROR.
        val skuDetailsLiveData = skuDetailsLiveDataMap[sku]
        val skuDetails = skuDetailsLiveData?.value
        // BillingClient 需要就绪，并且商品详情已经获取到
        if (!billingClient.isReady || skuDetails == null) {
            // Failures are reported only through launchingBillingResult as the ERROR code. This is
            // the same channel where onPurchasesUpdated later writes the real response code.
            launchingBillingResult.postValue(BillingClient.BillingResponseCode.ERROR)
        } else if (!oldSku.isNullOrEmpty()) {
            // An upgrade needs the purchase token of the subscription already owned, so owned SUBS
            // purchases are fetched first and the launch continues asynchronously in
            // launchBillingFlowResponse.
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, purchaseList ->
                launchBillingFlowResponse(activity, offerPersonalized, oldSku, skuDetails, billingResult, purchaseList)
            }
        } else {
            // 申请Google Pay Billing Flow.
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            productParams.setProductDetails(skuDetails)
            // 如果订阅的类型，需要获取到最小offerToken。在查询结果中优惠的令牌列表。
            if (knownSubscriptionSKUs.contains(sku)) {
                // A subscription launch must name one offer. The chosen token belongs to the offer
                // that holds the cheapest pricing phase, so an offer with a free trial phase wins
                // over one without. An empty token means no offers, or no phases, were returned.
                val minOfferToken = findSubProductLowestPriceOfferToken(skuDetails.subscriptionOfferDetails)
                if (minOfferToken.isEmpty()) {
                    launchingBillingResult.postValue(BillingClient.BillingResponseCode.ERROR)
                    loggerEInternal("Billing launch failed: $sku")
                    return
                }
                productParams.setOfferToken(minOfferToken)
            }
            /**
             * 设置启动Google Pay Billing Flow界面的参数。
             */
            val billingResult = billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setIsOfferPersonalized(offerPersonalized).setProductDetailsParamsList(listOf(productParams.build())).build()
            )
            // OK only means the purchase screen was shown. The outcome arrives later in
            // onPurchasesUpdated, which clears billingFlowInProcess in every branch.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The Google Play Billing library should show the purchase flow -
                // it will only be called when the flow should be shown.
                billingFlowInProcess.postValue(true)
            } else {
                launchingBillingResult.postValue(BillingClient.BillingResponseCode.ERROR)
                loggerEInternal("Billing launch failed: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Continues an upgrade once the SUBS purchases query returns, replacing the owned subscription
     * to oldSku with the product in skuDetails.
     */
    private fun launchBillingFlowResponse(
        activity: Activity,
        offerPersonalized: Boolean,
        oldSku: String,
        skuDetails: ProductDetails,
        billingResult: BillingResult,
        purchaseList: List<Purchase>
    ) {
        // Gathers each distinct purchase that contains oldSku. A failed query leaves the list
        // empty, so the size check below stops the upgrade.
        val subscriptionSkuList: MutableList<Purchase> = arrayListOf()
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
            loggerEInternal("Problem getting purchases: ${billingResult.debugMessage}")
        else
            for (purchase in purchaseList) {
                for (subscribeSku in purchase.products) {
                    // The contains check keeps one purchase from being added twice, which would
                    // break the exactly-one test below.
                    if (subscribeSku == oldSku && !subscriptionSkuList.contains(purchase)) {
                        subscriptionSkuList.add(purchase)
                    }
                }
            }

        val minOfferToken = findSubProductLowestPriceOfferToken(skuDetails.subscriptionOfferDetails)
        // The upgrade goes ahead only when exactly one owned purchase holds oldSku and an offer
        // token exists. Example: two purchases that contain oldSku give size 2, so nothing is
        // launched and the method returns.
        if (minOfferToken.isEmpty() || subscriptionSkuList.size != 1) {
            loggerEInternal("${subscriptionSkuList.size} subscriptions subscribed to, or offerToken empty (t: ${minOfferToken}). Upgrade not possible.")
            return
        } else {
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            productParams.setProductDetails(skuDetails)
            productParams.setOfferToken(minOfferToken)
            // The old purchase token tells Play which subscription is being replaced; the new
            // product and its cheapest-phase offer token describe the replacement.
            val billingFlowResult = billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder()
                    .setIsOfferPersonalized(offerPersonalized)
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(subscriptionSkuList[0].purchaseToken)
                            .build()
                    ).setProductDetailsParamsList(listOf(productParams.build())).build()
            )

            // As in launchBillingFlow, OK marks the flow as in process until onPurchasesUpdated
            // clears the flag.
            if (billingFlowResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The Google Play Billing library should show the purchase flow -
                // it will only be called when the flow should be shown.
                billingFlowInProcess.postValue(true)
            } else {
                launchingBillingResult.postValue(BillingClient.BillingResponseCode.ERROR)
                loggerEInternal("Billing launch failed: ${billingFlowResult.debugMessage}")
            }
        }
    }

    /**
     * Throws for a SKU that was never registered. In-app SKUs map to the formatted price of the
     * one-time offer. Every other SKU is treated as a subscription and maps to the formatted price
     * of its most expensive pricing phase. LiveData.map emits only after the details LiveData has
     * a value, and emits again for each new details object.
     */
    fun getSkuPriceLiveData(sku: String): LiveData<String?> {
        val liveData = skuDetailsLiveDataMap[sku] ?: throw IllegalArgumentException("Required value was null.")
        return if (knownInAppSKUs.contains(sku)){
            val switchMap = liveData.map { liveData.value?.oneTimePurchaseOfferDetails?.formattedPrice }
            switchMap
        }else
            liveData.map { getSubSkuOfferPrice(liveData.value) }
    }

    /**
     * Returns null for in-app SKUs. Despite the name, the mapped value is true when any pricing
     * phase of any offer costs 0 micros, not only when every offer has such a phase.
     */
    fun getSkuOfferHasTrialLiveData(sku: String): LiveData<Boolean>?{
        if (knownInAppSKUs.contains(sku)) return null
        val liveData = skuDetailsLiveDataMap[sku] ?: throw IllegalArgumentException("Required value was null.")
        return liveData.map { isSubSkuAllOfferHasTrial(liveData.value) }
    }

    /**
     * Sku price amount:
     *  Onetime In-app: priceAmount
     *  Subscription：highest priceAmount among all offers
     */
    fun getSkuAmountPriceLiveData(sku: String): LiveData<Long?>{
        // Amounts are in micros: a price of 4.99 comes back as 4990000. For subscriptions the
        // highest phase amount is returned, or 0 when there are no offers.
        val liveData = skuDetailsLiveDataMap[sku] ?: throw IllegalArgumentException("Required value was null.")
        return if (knownInAppSKUs.contains(sku)){
            liveData.map { liveData.value?.oneTimePurchaseOfferDetails?.priceAmountMicros }
        }else
            liveData.map { getSubSkuOfferMaxAmountPrice(liveData.value) }
    }

    fun getSkuCurrencyLiveData(sku: String): LiveData<String?>{
        // Returns the currency code of the one-time offer. For subscriptions it returns the
        // currency of the highest-priced phase, the same phase getSkuPriceLiveData formats, or an
        // empty string when no offers exist.
        val liveData = skuDetailsLiveDataMap[sku] ?: throw IllegalArgumentException("Required value was null.")
        return if (knownInAppSKUs.contains(sku)){
            liveData.map { liveData.value?.oneTimePurchaseOfferDetails?.priceCurrencyCode }
        }else
            liveData.map { getSubSkuMaxPriceCurrency(liveData.value) }
    }

    fun getCanPurchasedLiveData(sku: String): LiveData<Boolean>{
        // 当skuDetailLiveData和skuStateLiveData其中一个个发生变化或者同时变化的时候，都会触发MediatorLiveData
        // 的onChanged。如果能获取到商品详情信息，同时未购买（包括审核中后失败，即为未购买），则认为
        // 可以进行购买
        val mediatorLiveData = MediatorLiveData<Boolean>()
        // addSkuLiveData fills both maps together, so a SKU missing from either was never
        // registered.
        val details = skuDetailsLiveDataMap[sku]
        val state = skuStateMap[sku]
        if (details == null) {
            throw IllegalArgumentException("Required value was null.")
        } else if (state == null) {
            throw IllegalArgumentException("Required value was null.")
        } else {
            // The value is computed once right away with setValue, so this method must be called
            // on the main thread. Each source then recomputes it when it changes. Example: details
            // loaded and state PENDING give false; details loaded and no state give true.
            canPurchaseFromSkuDetailsAndPurchaseLiveData(mediatorLiveData, details, state)
            mediatorLiveData.addSource(details) { canPurchaseFromSkuDetailsAndPurchaseLiveData(mediatorLiveData, details, state) }
            mediatorLiveData.addSource(state) { canPurchaseFromSkuDetailsAndPurchaseLiveData(mediatorLiveData, details, state) }
            return mediatorLiveData
        }
    }

    /**
     * Only SKU_STATE_PURCHASED_AND_ACKNOWLEDGED counts as owned. A purchase still waiting for
     * acknowledgement (SKU_STATE_PURCHASED), or one that is PENDING, maps to false.
     */
    fun getIsPurchasedLiveData(sku: String): LiveData<Boolean>{
        val skuStateLiveData = skuStateMap[sku]
            ?: throw IllegalArgumentException("Required value was null.")
        return skuStateLiveData.map {
            (skuStateLiveData.value == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }

    /**
     * Writes with setValue, so it must run on the main thread, where MediatorLiveData delivers
     * source changes. Missing details always give false. A null state counts as not purchased,
     * because the state LiveData starts empty until the cache or a purchase query fills it.
     */
    private fun canPurchaseFromSkuDetailsAndPurchaseLiveData(result: MediatorLiveData<Boolean>, details: LiveData<ProductDetails>, state: LiveData<SkuState>){
        val skuDetails = details.value
        if (skuDetails == null){
            result.value = false
        }else{
            val skuState = state.value
            result.value = (skuState == null || skuState == SkuState.SKU_STATE_NOT_PURCHASED)
        }
    }

    /**
     * 对于每个订阅的行情，有多个报价可用。
     * The pricing phase information.每个定价阶段信息。
     * For example, a monthly subscription may have a free trial and paid period.
     * 例如，月度订阅可能有一个免费试用和付费期。
     */
    private fun findSubProductLowestPriceOfferToken(subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>?): String {
        // Starting at Long.MAX_VALUE makes the first phase seen the first minimum. The comparison
        // is strict, so on a tie the earlier offer keeps the token. Example: offer A with phases
        // of 0 and 9990000 micros and offer B with 4990000 gives A's token, because A's trial
        // phase costs 0.
        var minimumPrice = Long.MAX_VALUE
        var offerToken: String = ""
        // A null or empty offer list returns the empty string, which both launch paths treat as a
        // failed launch.
        if (subscriptionOfferDetails.isNullOrEmpty()) {
            loggerEInternal("findSubProductLowestPriceOfferToken: error subscriptionOfferDetails")
            return offerToken
        }
        for (offer in subscriptionOfferDetails) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros < minimumPrice) {
                    minimumPrice = price.priceAmountMicros
                    offerToken = offer.offerToken
                }
            }
        }
        return offerToken
    }

    /**
     * Returns the formatted text of the single most expensive phase across all offers, so a
     * free-trial phase never beats a paid one. Ties keep the first phase found. Returns an empty
     * string when there are no offers or no phases.
     */
    private fun getSubSkuOfferPrice(skuDetails: ProductDetails?): String{
        var maximumPrice = Long.MIN_VALUE
        var maximumPriceFormatted = ""
        val subscriptionOfferDetails = skuDetails?.subscriptionOfferDetails
        if (subscriptionOfferDetails.isNullOrEmpty()) return maximumPriceFormatted
        for (offer in subscriptionOfferDetails) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros > maximumPrice) {
                    maximumPrice = price.priceAmountMicros
                    maximumPriceFormatted = price.formattedPrice
                }
            }
        }
        return maximumPriceFormatted
    }

    /**
     * Runs the same scan as getSubSkuOfferPrice but keeps the currency code instead of the
     * formatted text, so the two values always describe the same phase.
     */
    private fun getSubSkuMaxPriceCurrency(skuDetails: ProductDetails?): String{
        var maximumPrice = Long.MIN_VALUE
        var maximumPriceFormatted = ""
        val subscriptionOfferDetails = skuDetails?.subscriptionOfferDetails
        if (subscriptionOfferDetails.isNullOrEmpty()) return maximumPriceFormatted
        for (offer in subscriptionOfferDetails) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros > maximumPrice) {
                    maximumPrice = price.priceAmountMicros
                    maximumPriceFormatted = price.priceCurrencyCode
                }
            }
        }
        return maximumPriceFormatted
    }

    /**
     * coerceAtLeast keeps the running maximum. The final max with 0 turns the Long.MIN_VALUE start
     * into 0 when offers exist but none has a pricing phase.
     */
    private fun getSubSkuOfferMaxAmountPrice(skuDetails: ProductDetails?): Long{
        var maximumPrice = Long.MIN_VALUE
        val offerDetails = skuDetails?.subscriptionOfferDetails
        if (offerDetails.isNullOrEmpty()) return 0L
        for (offer in offerDetails) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                maximumPrice = price.priceAmountMicros.coerceAtLeast(maximumPrice)
            }
        }
        return max(0L,maximumPrice)
    }

    /**
     * Returns at the first zero-priced phase found in any offer. Returns false for null details,
     * no offers, or only paid phases.
     */
    private fun isSubSkuAllOfferHasTrial(skuDetails: ProductDetails?): Boolean{
        val subscriptionOfferDetails = skuDetails?.subscriptionOfferDetails
        if (subscriptionOfferDetails.isNullOrEmpty()) return false
        for (offer in subscriptionOfferDetails) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros == 0L)
                    return true
            }
        }
        return false
    }

    /**
     *  清除或者初始化Iap消费的详情日志
     */
    private fun clearInternalPurchaseLog(){ internalPurchaseInfoLog = StringBuilder()}

    /**
     *  更新Iap消费的详情日志
     */
    private fun updateInternalPurchaseLog(purchaseList: List<Purchase>){
        // Every append goes through the nullable builder, so while internalPurchaseInfoLog is null
        // nothing is recorded or logged. clearInternalPurchaseLog is what creates the builder.
        if (purchaseList.isEmpty()) return
        var loopCount = 0
        // Each purchase gets a block numbered from 0. purchaseTime, in epoch milliseconds, is
        // formatted in GMT by a new SimpleDateFormat built for each purchase.
        purchaseList.forEach { purchase ->
            internalPurchaseInfoLog?.
            append("Purchase {${loopCount}} :\n")?.
            append("\t orderId = ${purchase.orderId}, ")?.
            append("productIds = ${purchase.products}, ")?.
            append("purchaseTime = ${SimpleDateFormat("yyyy-MM-dd hh:mm:ss").apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(purchase.purchaseTime))}, ")?.
            append("Acknowledged = ${purchase.isAcknowledged}, ")?.
            append("AutoRenew = ${purchase.isAutoRenewing}\n")
            loopCount++
        }
        if (internalPurchaseInfoLog != null && internalPurchaseInfoLog!!.isNotEmpty())
            loggerIInternal(internalPurchaseInfoLog!!.toString())
    }

    /**
     *  清除或者初始化Iap商品详情日志
     */
    private fun clearInternalProductDetailsLog(){ internalProductDetailsInfoLog = StringBuilder()}

    /**
     *  更新Iap商品详情的详情日志
     */
    private fun updateInternalProductDetailsLog(productDetails: ProductDetails){
        // Only SKUs in one of the known lists are written. An in-app entry needs one-time offer
        // details and a subscription entry needs offer details; otherwise nothing is appended.
        // Nothing is appended while internalProductDetailsInfoLog is null.
        if (knownInAppSKUs.contains(productDetails.productId)) {
            val oneTimePurchaseOfferDetails = productDetails.oneTimePurchaseOfferDetails
            if (oneTimePurchaseOfferDetails != null) {
                internalProductDetailsInfoLog ?.
                    append("# In-App : {${productDetails.productId}}\n") ?.
                    append("\t price = " + oneTimePurchaseOfferDetails.formattedPrice + " , ") ?.
                    append("amount = " + oneTimePurchaseOfferDetails.priceAmountMicros  + " , ") ?.
                    append("currency = " + oneTimePurchaseOfferDetails.priceCurrencyCode + "\n")
            }
        }else if(knownSubscriptionSKUs.contains(productDetails.productId)) {
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
            if (subscriptionOfferDetails != null) {
                // let runs only when the builder exists, and writes the offers into the same
                // builder that received the header.
                internalProductDetailsInfoLog ?.
                append("# Sub : {${productDetails.productId}}\n") ?.let { subscriptionLogBuild ->
                    var subscriptionOfferIndex = 0
                    subscriptionOfferDetails.forEach{offerInfo ->
                        subscriptionLogBuild.append("\t ~ basePlanId {${subscriptionOfferIndex}} = ${offerInfo.basePlanId}, ")
                        val offerToken = offerInfo.offerToken
                        val offerId = offerInfo.offerId
                        // A null or empty offerId is written as Empty; otherwise the id and its
                        // tags come before the offer token.
                        subscriptionLogBuild.append(
                                ("offerId = " + if (offerId.isNullOrEmpty()) "Empty\n\t\tofferToken = $offerToken" else "$offerId, tags: ${offerInfo.offerTags}\n\t\tofferToken = $offerToken").let {
                                    it.plus("\n")
                            }
                        )
                        var pricingPhaseIndex = 0
                        // Pricing phases are numbered from 0 within each offer, while offer
                        // numbers run across the whole product.
                        offerInfo.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            subscriptionLogBuild
                                .append("\t\t - price ${pricingPhaseIndex} :")
                                .append("price = ${pricingPhase.formattedPrice} , ")
                                .append("amount = ${pricingPhase.priceAmountMicros} , ")
                                .append("currency = ${pricingPhase.priceCurrencyCode} , ")
                                .append("recurrenceMode = ${pricingPhase.recurrenceMode} , ")
                                .append("period = ${pricingPhase.billingPeriod}\n")
                            pricingPhaseIndex++
                        }
                        subscriptionOfferIndex++
                    }
                }
            }
        }
    }

    /** 显式设置成 @Volatile 避免不怎么一致的情况 */
    @Volatile
    private var currentReconnectTimes = 0
    /**
     * Set under the lock in startBillingConnectRequest but cleared without it in
     * onBillingSetupFinished. Volatile makes that clearing visible to the next request on any
     * thread.
     */
    @Volatile
    private var isBillingConnectRequesting = false
    /**
     * Both builders stay null until their clear method creates them. While null, the update
     * methods append nothing and getBillingInternalPurchaseAndProductsLog reports Empty for
     * purchases.
     */
    private var internalPurchaseInfoLog: StringBuilder? = null
    /**
     * Counterpart for product details; the report shows Null when this builder is null or empty.
     */
    private var internalProductDetailsInfoLog: StringBuilder? = null
    /**
     * Purchases whose consumption is in progress.
     */
    private val purchaseConsumptionInProgress: MutableSet<Purchase> = mutableSetOf()
    /**
     * Receives the product list of each purchase whose consume succeeded, posted from
     * consumePurchaseResponse.
     */
    private val purchaseConsumed: SingleMediatorLiveEvent<List<String>> =
        SingleMediatorLiveEvent()
    /**
     * The purchases event is observable.
     * Only one subscriber will be notified of updates.
     * 购买事件是可以被观察的。只有一个订阅者将被通知更新。
     */
    private val newPurchase: SingleMediatorLiveEvent<List<String>> =
        SingleMediatorLiveEvent()
    /**
     * New purchases.
     */
    fun observeNewPurchases(): SingleMediatorLiveEvent<List<String>> {
        // Returns the shared event. Values arrive after acknowledgePurchaseResponse or
        // consumePurchaseResponse succeeds, so a consumable shows up both here and in
        // observeConsumedPurchases.
        return newPurchase
    }

    /**
     * Purchases that have been processed and consumed.
     */
    fun observeConsumedPurchases(): SingleMediatorLiveEvent<List<String>> {
        // Only consumed purchases reach this event; acknowledged ones appear only in
        // observeNewPurchases.
        return purchaseConsumed
    }

    /**
     * Launching the billing flow result [BillingClient].
     */
    private val launchingBillingResult: MutableLiveData<Int> =
        MutableLiveData<Int>()
    /**
     * Returns the mutable instance itself, so callers can also write to it. Values are ERROR from
     * failed launches, or the raw response code from onPurchasesUpdated, such as USER_CANCELED.
     */
    fun getLaunchingBillingResultLiveData(): MutableLiveData<Int> {
        return launchingBillingResult
    }

    /**
     * Is billing flow already in process result [BillingClient].
     */
    private val billingFlowInProcess: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()

    /**
     * Holds true from a successful launch until onPurchasesUpdated posts false.
     * refreshPurchasesAsync and refreshProductAsync skip their queries while it is true.
     */
    fun getBillingFlowInProcessLiveData(): MutableLiveData<Boolean> {
        return billingFlowInProcess
    }
    /**
     * Builds a text report of client readiness and both debug logs. A null or empty purchase log
     * prints Empty and a null or empty product log prints Null; trimIndent is applied to the whole
     * report.
     */
    fun getBillingInternalPurchaseAndProductsLog(): String {
        val isBillingReady = billingClient.isReady
        val purchaseLog = if (internalPurchaseInfoLog != null && internalPurchaseInfoLog!!.isNotEmpty()) "\n" + internalPurchaseInfoLog
            else "Empty"
        val productLog = if (internalProductDetailsInfoLog != null && internalProductDetailsInfoLog!!.isNotEmpty()) "\n" + internalProductDetailsInfoLog
            else "Null"
        return ("\n{BILLING INFO}: \n    isBillingReady: $isBillingReady" +
            "\n[PURCHASE INFO]: " + purchaseLog + "\n" +
            "[PRODUCT INFO]: " + productLog + "\n").trimIndent()
    }

    /**
     * There are four possible SKU states: un-purchased, pending, purchased,
     * purchased and acknowledged.
     * SKU 状态改变枚举
     * 状态 : 未购买、等待、购买、购买并且收货。
     */
    enum class SkuState {
        /**
         * setSkuStateFromPurchase maps Play purchase states onto these values. NOT_PURCHASED is
         * also set after a consume, or when a refresh no longer returns the SKU. Only
         * NOT_PURCHASED, or no state at all, lets getCanPurchasedLiveData report true.
         */
        SKU_STATE_NOT_PURCHASED,SKU_STATE_PENDING,SKU_STATE_PURCHASED,SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Initializes maps for all known SKUs and SKU live data.
     * 对所有已知的 SKU 和 SKU 实例数据，初始化地图。
     */
    private fun initializeLiveData() {
        // Registers in-app SKUs first, then subscriptions. A SKU in both lists is replaced by the
        // second call and ends up with fresh LiveData objects.
        addSkuLiveData(knownInAppSKUs)
        addSkuLiveData(knownSubscriptionSKUs)

        // Fills states from BillingCache so owned items show before Play answers; this needs the
        // BillingCache.init that init calls just before. Cached SKUs no longer in the known lists
        // are skipped because the ?. lookup finds no LiveData.
        val liveBillingDataList = BillingCache.getAllSkuInfoSync()
        for (liveBillingData in liveBillingDataList) {
            skuStateMap[liveBillingData.sku]?.value = liveBillingData.status
        }
        // Uses setValue rather than postValue, so the flag is false at once and
        // refreshPurchasesAsync can run as soon as setup finishes. Like the state writes above,
        // this requires the main thread.
        billingFlowInProcess.value = false
    }

    /**
     * Add SKU LiveData to the map.
     */
    private fun addSkuLiveData(skuList: List<String>) {
        if (skuList.isEmpty())
            return

        for (sku in skuList) {
            // The state LiveData starts with no value, which getCanPurchasedLiveData treats as
            // purchasable until the cache or a query sets it.
            skuStateMap[sku] = MutableLiveData()
            skuDetailsLiveDataMap[sku] = object : MutableLiveData<ProductDetails>() {
                // Runs when the first active observer attaches to this SKU's details. All SKUs
                // share one 4-hour window (14,400,000 ms) through skuDetailsResponseTime. The time
                // is stamped before the query, so other details LiveData that activate at the same
                // moment do not query again. Because the field starts at minus the window, the
                // first activation always queries.
                override fun onActive() {
                    // 当前Activity 打开或者重新启动的时候，有可能会查询过期的商品详情
                    if (SystemClock.elapsedRealtime() - skuDetailsResponseTime > SKU_DETAILS_REQUEST_TIME) {
                        skuDetailsResponseTime = SystemClock.elapsedRealtime()
                        queryProductsDetailsAsync()
                    }
                }
            }
        }
    }

    /**
     * Sets SKU state from PurchaseState. Called from processPurchaseList.
     * 设置 SKU 状态信息，从购买状态信息
     */
    private fun setSkuStateFromPurchase(purchase: Purchase) {
        // A purchase can list several products, and each known one gets the same state, both in
        // its LiveData and in BillingCache. postValue lets this run on any thread, with the value
        // delivered on the main thread later.
        for (purchaseSku in purchase.products) {
            val skuStateLiveData = skuStateMap[purchaseSku]
            if (skuStateLiveData == null) {
                loggerEInternal(
                    (" Unknown SKU: $purchaseSku form purchase: $purchase .\n" +
                        "                           Check to make sure SKU matches SKUS in Google Play Console.\n                    ").trimIndent()
                )
                continue
            }
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // PURCHASED splits by acknowledgement. An acknowledged purchase maps to
                    // SKU_STATE_PURCHASED_AND_ACKNOWLEDGED; otherwise the SKU stays
                    // SKU_STATE_PURCHASED until acknowledgePurchaseResponse moves it on.
                    skuStateLiveData.postValue(if (purchase.isAcknowledged) SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED else SkuState.SKU_STATE_PURCHASED)
                    BillingCache.updateSkuState(purchaseSku, if (purchase.isAcknowledged) SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED else SkuState.SKU_STATE_PURCHASED)
                }
                Purchase.PurchaseState.PENDING -> {
                    skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING)
                    BillingCache.updateSkuState(purchaseSku,SkuState.SKU_STATE_PENDING)
                }
                // UNSPECIFIED_STATE is treated as not owned, both in memory and in the cache.
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    skuStateLiveData.postValue(SkuState.SKU_STATE_NOT_PURCHASED)
                    BillingCache.updateSkuState(purchaseSku, SkuState.SKU_STATE_NOT_PURCHASED)
                }
                else -> loggerEInternal("Purchase in unknown state: ${purchase.purchaseState}")
            }
        }
    }

    /**
     * 这个回调监听，无论用户是否选择了购买，或者有没有选择了订阅，都将被通知
     * @param billingResult 包含了购买任务的状态信息。从 {@link com.android.billingclient.api.BillingClient.BillingResponseCode} 中，
     * OK表示在运行时没有异常。 USER_CANCELED则是用户及时取消运行。
     * @param purchaseList 代表购买过程中成功购买的商品列表。
     */
    /**
     * Also this callback will be pushed after the billing flow invoked.
     * 无论失败还是成功，当点击购买以后，这个回调总是被触发，这里一定要记住， processPurchaseList
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>?
    ) {
        loggerIInternal("onPurchasesUpdated: code= ${billingResult.responseCode} , msg= ${billingResult.debugMessage}" +
            " , purchaseList: $purchaseList")
        // Every callback, success or not, posts its raw code, so observers of
        // launchingBillingResult see OK, USER_CANCELED and every other code.
        launchingBillingResult.postValue(billingResult.responseCode)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Purchases from the flow go through processPurchaseList with no SKU list, so
                // known SKUs missing from this partial list are not reset to not purchased.
                if (purchaseList != null && purchaseList.isNotEmpty()) {
                    processPurchaseList(purchaseList, null)
                    // Both this return and the fall-through below clear billingFlowInProcess, so
                    // every response code ends the in-process state.
                    billingFlowInProcess.postValue(false)
                    return
                } else {
                    loggerEInternal("onPurchasesUpdated: BillingResponse OK, but purchaseList null or empty.")
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                loggerEInternal("onPurchasesUpdated: User canceled the purchase.")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                loggerEInternal("onPurchasesUpdated: The user already owns this item.")
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                loggerEInternal("onPurchasesUpdated: \n                       Developer error means that Google Play does not recognize the configuration. \n                       If you are just getting started, make sure you have configured the application correctly in the Google Play Console. \n                       The SKU product ID must match and the APK you are using must be signed with release keys.")
            }
        }
        // Reached by every code except OK with purchases, including codes not listed in the when,
        // such as service or network errors.
        billingFlowInProcess.postValue(false)
    }

    /**
     * Schedules one reconnect on the main-thread handler, then doubles the next delay up to 15
     * minutes. Delays run 1000, 2000, 4000 ms and so on up to 512000 ms; after that every retry
     * waits 900000 ms. A successful setup brings the delay back to 1000 ms.
     */
    private fun retryBillingServiceConnectionWithExponentialBackoff() {
        if (currentReconnectTimes <= MAX_ENABLE_DISCONNECTED_RETRY_CONNECT_TIMES) {
            loggerIInternal("retryBillingServiceConnectionWithExponentialBackoff: reconnectMilliseconds: $reconnectMilliseconds, total current Reconnect Times: $currentReconnectTimes")
            handler.postDelayed(
                {
                    // Checked again when the retry fires, because setup may have succeeded, or the
                    // request limit been passed, while the retry was waiting.
                    if (!billingClient.isReady && currentReconnectTimes <= MAX_ENABLE_DISCONNECTED_RETRY_CONNECT_TIMES)
                        startBillingConnectRequest()
                },
                reconnectMilliseconds
            )
            // Example: a current delay of 512000 doubles to 1024000, which the min caps at 900000.
            reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
        }
    }

    /**
     * Called to notify that the connection to the billing service was lost
     * 当与收银服务的连接丢失时召回
     */
    override fun onBillingServiceDisconnected() {
        // Each disconnect schedules a retry, and startBillingConnectRequest counts that retry
        // against the 100-request limit.
        loggerEInternal("onBillingServiceDisconnected")
        retryBillingServiceConnectionWithExponentialBackoff()
    }
    /**
     * 对收费服务连接完成时的反馈通知，通过响应给出重新查询的时机
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Cleared before the response code is checked, so a later disconnect or call can start a
        // new connection whatever the result.
        isBillingConnectRequesting = false
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        loggerIInternal("onBillingSetupFinished: $responseCode, msg: $debugMessage")
        // Only OK is handled. Other codes neither reset the delay nor schedule a retry here.
        when (responseCode ) {
            BillingClient.BillingResponseCode.OK -> {
                // The BillingClient is ready. You can query purchases here.
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
                if (billingClient.isReady)
                    // Drops any retries still queued, since the client is now connected.
                    handler.removeCallbacksAndMessages(null);

                // Refreshes both purchase states and product details. refreshPurchasesAsync still
                // skips its queries if a purchase flow is marked as in process.
                refreshPurchasesAsync()
                queryProductsDetailsAsync()
            }
        }
    }

    /**
     * Called back for every queryProductDetailsAsync sent with this listener, once per product
     * type queried.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailList: MutableList<ProductDetails>) {
        loggerIInternal("onProductDetailsResponse: code= ${billingResult.responseCode} , msg= ${billingResult.debugMessage}, productDetailList size: ${productDetailList.size}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (productDetailList.isNotEmpty()) {
                    for (index in productDetailList) {
                        val sku = index.productId
                        // Products never registered in addSkuLiveData are skipped. Known ones are
                        // posted, which updates the price and purchasability getters on the main
                        // thread.
                        val skuDetailLiveData = skuDetailsLiveDataMap[sku]
                        if (skuDetailLiveData == null) {
                            loggerEInternal("Unknown sku: $sku, $index")
                            continue
                        }
                        loggerIInternal("onProductDetailsResponse: sku= $sku , productDetail: $index")
                        skuDetailLiveData.postValue(index)
                    }
                    internalProductDetailsInfoLog?.toString()
                }
                // Stamped on any OK response, even one with an empty list, which stops onActive
                // requeries for the next 4 hours.
                skuDetailsResponseTime = SystemClock.elapsedRealtime()
            }
            else -> {
                // On failure the time is set to minus the window, so the next onActive of any
                // details LiveData queries again.
                skuDetailsResponseTime = -SKU_DETAILS_REQUEST_TIME
            }
        }

    }


    /**
     * Time of the last details response, in elapsedRealtime milliseconds. It is set before init
     * runs, because Kotlin runs property initialisers and init blocks in declaration order.
     */
    private var skuDetailsResponseTime: Long = -SKU_DETAILS_REQUEST_TIME

    /**
     * Debug logging hook; currently does nothing.
     */
    private fun loggerIInternal(content: String) {
    }

    /**
     * Error logging hook; currently does nothing.
     */
    private fun loggerEInternal(content: String) {
    }


    /**
     * Query Google Play Billing for existing purchases of the given type.
     * 获取购买信息的回调，无论成功与否，都会被回调。
     */
    private fun refreshPurchaseWithType(type: String){
        // When the client is not ready this only logs and processPurchaseList is not called, so
        // existing states stay as they are.
        if (!billingClient.isReady) {
            loggerEInternal("refreshPurchaseWithType: $type , BillingClient is not ready")
        } else
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(type).build()
            ) { billingResult, purchaseList ->
                refreshPurchaseWithTypeResponse(billingResult, type, purchaseList)
            }
    }

    /**
     * Passes the known list that matches the queried type as skusToUpdate, so known SKUs with no
     * returned purchase are reset; any other type passes null and resets nothing. Example: known
     * subscriptions a and b with only a returned leaves b as SKU_STATE_NOT_PURCHASED.
     */
    private fun refreshPurchaseWithTypeResponse(
        billingResult: BillingResult,
        type: String,
        purchaseList: List<Purchase>
    ) {
        val resultCode = billingResult.responseCode
        loggerIInternal("onQueryPurchasesResponse: code= $resultCode , msg= ${billingResult.debugMessage}")
        // Non-OK responses change no state at all.
        when (resultCode) {
            BillingClient.BillingResponseCode.OK -> {
                processPurchaseList(
                    purchaseList,
                    if (type == BillingClient.ProductType.SUBS) knownSubscriptionSKUs
                    else if (type == BillingClient.ProductType.INAPP) knownInAppSKUs
                    else null
                )
            }
        }
    }

    /**
     * Queries product details for all known SKUs when the billing client is ready.
     */
    private fun queryProductsDetailsAsync() {
        // Does nothing until the client is ready; onBillingSetupFinished calls it again once
        // connected.
        if (!billingClient.isReady) return else {
            if (knownInAppSKUs.isNotEmpty())
                queryProductsDetailsWithType(knownInAppSKUs, BillingClient.ProductType.INAPP)
            if (knownSubscriptionSKUs.isNotEmpty())
                queryProductsDetailsWithType(knownSubscriptionSKUs, BillingClient.ProductType.SUBS)
        }
    }

    /**
     * Builds one product entry per SKU, all with the same type, and sends them in a single query
     * whose result arrives in onProductDetailsResponse.
     */
    private fun queryProductsDetailsWithType(skuList: List<String>, type: String) {
        if (skuList.isEmpty()) return
        // set query params.
        val skuDetailParams: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>(skuList.size)
        for (sku in skuList) {
            val product = QueryProductDetailsParams.Product.newBuilder()
            product.setProductId(sku)
            product.setProductType(type)
            skuDetailParams.add(product.build())
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(skuDetailParams).build(), this
        )
    }

    /**
     * Purchases made directly from Google Play are handled via a call to
     * [processPurchaseList] which is called from the purchase
     * flow in [onPurchasesUpdated] or from a call to refreshPurchases.
     * 从谷歌购买的都会触发一个回调到[processPurchaseList]，这个回调在[onPurchasesUpdated]或者在刷新购买的时候触发。
     */
    private fun processPurchaseList(receivedPurchaseList: List<Purchase>, skusToUpdate: List<String>?) {
        loggerIInternal("processPurchaseList: purchaseList size: ${receivedPurchaseList.size} , skusToUpdate: $skusToUpdate")
        // Gathers every known SKU seen in any purchase, whatever its state or signature result, so
        // pending or unverified purchases are not reset at the end.
        val purchaseSkuMap: MutableSet<String> = mutableSetOf()
        for (purchase in receivedPurchaseList) {
            // 检查是否没收到的 SKU ，在我们维护、更新、处理商品的情况下 sku 查询和判断生命周期处理跟踪。
            purchase.products.forEach { it ->
                if (skuStateMap[it] == null) {
                    loggerEInternal((" processPurchaseList, Unknown SKU: $it form purchase: $purchase .\n" +
                        "                                Check to make sure SKU matches SKUS in Google Play Console.\n                        ").trimIndent())
                }else {
                    purchaseSkuMap.add(it)
                }
            }
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // Only verified purchases change state, get acknowledged or get consumed; a
                    // failed check leaves the SKU state untouched.
                    if (isSignatureValid(purchase)) {
                        setSkuStateFromPurchase(purchase)
                        // 如果购买包含消耗项目，则立即消耗。
                        var hasConsumable =  false
                        // Marks the purchase consumable when a known auto-consume SKU is met, and
                        // clears the mark when a non-consumable follows one. Example: products
                        // [coins, premium] with only coins auto-consumed end false, so the
                        // purchase is acknowledged instead of consumed; a single consumable ends
                        // true.
                        for (sku in purchase.products) {
                            if (knownAutoConsumeSKUs.contains(sku)){
                                hasConsumable = true;
                            }else if (hasConsumable){
                                loggerEInternal("""
                                        Purchase cannot contain a mixture of consumable
                                        and non-consumable items: ${purchase.products}
                                    """.trimIndent())
                                hasConsumable = false
                            }
                        }
                        // Consumables are consumed even when already acknowledged. Other purchases
                        // are acknowledged only while Play reports them unacknowledged, so a
                        // failed acknowledgement is tried again on a later refresh.
                        if (hasConsumable) {
                            consumePurchase(purchase)
                        } else if (!purchase.isAcknowledged) {
                            // 对于其他非消耗商品，需要确认购买
                            acknowledgePurchase(purchase)
                        }
                    } else {
                        loggerEInternal("Invalid signature on purchase. Check to make sure " + "your public key is correct.")
                    }
                }
                else -> {
                    // Mark purchases as pending (not allowing the user access) or unspecified state (not allowing the user access).
                    setSkuStateFromPurchase(purchase)
                }
            }
        }
        // 如果 SKU 在列表里面没找到，我们一般猜测是因为订阅关系被取消了。我们可以清除那些不需要更新的状态。
        skusToUpdate?.forEach(){
            // Runs after every purchase is handled: known SKUs of the queried type with no
            // returned purchase are set to not purchased.
            if (!purchaseSkuMap.contains(it))
                setSkuState(sku = it, state = SkuState.SKU_STATE_NOT_PURCHASED)
        }
    }


    /**
     * Send purchase to ConsumeAsync.
     */
    private fun consumePurchase(purchase: Purchase) {
        // Weak check to make sure the purchase only gets consumed once
        // 弱检测确保购买只使用一次。
        if (purchaseConsumptionInProgress.contains(purchase)) {
            // The consumption for this purchase is already in progress.
            return
        }
        // Added before the async call and removed in consumePurchaseResponse on success or
        // failure. A refresh that returns an equal purchase while the consume is pending therefore
        // skips it.
        purchaseConsumptionInProgress.add(purchase)
        val consumeParams = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The token passed back is only logged; the response works from the captured purchase.
        billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            consumePurchaseResponse(purchase, billingResult, purchaseToken)
        }
    }


    /**
     * Called after a purchase acknowledgement finished; on success marks the purchase's SKUs
     * as purchased and acknowledged and posts them as a new purchase.
     */
    private fun acknowledgePurchaseResponse(purchase: Purchase, billingResult: BillingResult) {
        // Only OK is handled: every product moves to SKU_STATE_PURCHASED_AND_ACKNOWLEDGED and the
        // product list is posted as a new purchase. On failure the state stays
        // SKU_STATE_PURCHASED.
        val responseCode = billingResult.responseCode
        loggerIInternal("onAcknowledgePurchaseResponse: code= $responseCode , msg= ${billingResult.debugMessage}")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                for (sku in purchase.products) {
                    setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
                }
                newPurchase.postValue(purchase.products)
            }
        }
    }


    /**
     * Called after a purchase has been consumed.
     */
    private fun consumePurchaseResponse(purchase: Purchase, billingResult: BillingResult, purchaseToken: String) {
        val responseCode = billingResult.responseCode
        loggerIInternal("onConsumeResponse: code= $responseCode , msg= ${billingResult.debugMessage}, param2= $purchaseToken")
        // Removed before the result is checked, so a failed consume can be tried again on a later
        // refresh.
        purchaseConsumptionInProgress.remove(purchase)
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The consumed event fires first, then each product goes back to not purchased so
                // it can be bought again, then newPurchase fires with the same list.
                purchaseConsumed.postValue(purchase.products)
                for (sku in purchase.products) {
                    setSkuState(sku, SkuState.SKU_STATE_NOT_PURCHASED)
                }
                newPurchase.postValue(purchase.products)
            }
            else -> {
                loggerEInternal("Error while consuming")
            }
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     *
     * Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * 验证这个开发者公钥的购买是否有收到正确的签名。
     * 请注意，如果黑客想要反编译你的应用，可以把这个方法替换成常数，恒为True。所以我们强烈建议你把这个校验程序放在你的后台服务器。
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        // Delegates to Security.verifyPurchase with the raw purchase JSON, its signature and the
        // key passed to getInstance.
        return Security.verifyPurchase(purchase.originalJson, purchase.signature, base64PublicKey)
    }

    /**
     * Set purchase state (this does the same thing as the acknowledge purchase response,
     * but sets state on sku in list).
     */
    private fun setSkuState(sku: String, state: SkuState) {
        // Writes state the same two ways as setSkuStateFromPurchase: to the LiveData with
        // postValue and to BillingCache. Unknown SKUs only log.
        val skuStateLiveData = skuStateMap[sku]
        if (skuStateLiveData == null) {
            loggerEInternal(
                (" Unknown SKU: $sku .\n" +
                    "                       Check to make sure SKU matches SKUS in Google Play Console.\n                ").trimIndent()
            )
        } else {
            skuStateLiveData.postValue(state)
            BillingCache.updateSkuState(sku, state)
        }
    }

    /**
     * Re-queries purchases each time the observed owner resumes, subject to the same readiness and
     * in-process checks.
     */
    override fun onResume(owner: LifecycleOwner) {
        refreshPurchasesAsync()
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * Cancels pending reconnect requests and ends the billing connection.
     *
     * 取消重连请求，并且断开收费服务连接
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // cancel pending reconnect requests
        handler.removeCallbacksAndMessages(null)
        // Before exit this app. BillingClient must be terminated.
        billingClient.endConnection()
    }

    /**
     * Acknowledges by purchase token; acknowledgePurchaseResponse handles the result.
     */
    private fun acknowledgePurchase(purchase: Purchase){
        // 接收令牌
        val acknowledgePurchase = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)

        billingClient.acknowledgePurchase(acknowledgePurchase.build()) { billingResult ->
            acknowledgePurchaseResponse(purchase, billingResult)
        }
    }

    companion object {
        private const val TAG = "BillingClientLifecycle"
        /**
         * First reconnect delay, and the value it returns to after a successful setup.
         */
        private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
        /**
         * Cap on the doubling reconnect delay: 900000 ms.
         */
        private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L // 15min
        /**
         * Upper bound on the startBillingConnectRequest calls that reach startConnection, counting
         * the first connection.
         */
        private const val MAX_ENABLE_DISCONNECTED_RETRY_CONNECT_TIMES = 100
        /**
         * Age after which a details LiveData's onActive queries again: 4 hours.
         */
        private const val SKU_DETAILS_REQUEST_TIME = 1000L * 60L * 60L * 4L // 14400000L
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked creation: the volatile INSTANCE is read without locking, then read again
         * inside the lock before constructing. Only the first call's arguments are used; later
         * calls return that instance and ignore their own.
         */
        fun getInstance(applicationContext: Context, knownInAppSKUs: Array<String>, knownSubscriptionSKUs: Array<String>, base64PublicKey: String, knownAutoConsumeSKUs: Array<String>? = null) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(applicationContext, knownInAppSKUs, knownSubscriptionSKUs, base64PublicKey, knownAutoConsumeSKUs).also { INSTANCE = it }
            }
    }

    /**
     * Runs after every property initialiser above, so the lists, maps and LiveData already exist.
     * Inside init the constructor parameters shadow the same-named fields, so this. selects the
     * fields.
     */
    init {
        this.base64PublicKey = base64PublicKey
        this.knownInAppSKUs.addAll(knownInAppSKUs)
        this.knownSubscriptionSKUs.addAll(knownSubscriptionSKUs)
        // A null or empty auto-consume array leaves the set empty, so every verified purchase is
        // acknowledged.
        if (knownAutoConsumeSKUs != null && knownAutoConsumeSKUs.isNotEmpty())
            this.knownAutoConsumeSKUs.addAll(knownAutoConsumeSKUs)
        // Create a new Billing Client client
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        // After create
        startBillingConnectRequest()// 启动谷歌支付服务连接
        // init cache
        BillingCache.init(context)

        // Runs last: BillingCache.init must come first because cached states are read here, and
        // the setValue calls mean getInstance must be called on the main thread.
        initializeLiveData()
    }
}
