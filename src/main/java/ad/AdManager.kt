/*
 * Holds app-wide ad state: ad unit holders, remote-config flags, listeners and counters. init must
 * run once with the application before shouldShowAds, because it sets appContext. It also detects
 * test lab devices, prepares consent data, starts the AdMob, Bigo and AppLovin SDKs on a
 * background coroutine, and pulls config. fetchConfig copies remote values into the flag fields,
 * and ConfigFetchListener calls it again after each successful fetch. First access of the object
 * builds prefs before the ad holders, so the CastApp instance must already exist.
 */
package ad

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.core.os.bundleOf
import app.ads.AppOpenState
import app.ads.InterstitialAdHolder
import analytics.AnalyticsLogger
import app.ads.AdUnitId
import app.ads.NativeAdUnit
import app.cast.util.PreferenceStore
import app.consent.AutoConnectState
import app.consent.ConsentManager
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Central manager for all ad-related features in this app.
 * Handles test lab check, consent UMP, SDK initialization,
 * ad unit IDs, config flags, and lazy managers.
 */
object AdManager {
    /**
     * Set only in init; reading it earlier, as shouldShowAds does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Application

    /**
     * Built when the object is first touched, before the init block and the ad holders below,
     * since Kotlin runs initializers in declaration order.
     */
    val prefs = PreferenceStore(CastApp.getInstance(), "AdManager")

    /**
     * Logs the stored APP_USE_OFFICIAL_AD_ID flag, or false when it is unset; the value is only
     * used for this log line.
     */
    init {
        val msg = "init useOfficialId is " + prefs.prefs.getBoolean("APP_USE_OFFICIAL_AD_ID", false)
        Log.i("AdManager", msg)
    }

    /**
     * Created eagerly on first access of the object, so their unit ids are resolved then, not when
     * an ad is requested.
     */
    internal val appOpenAd = AppOpenState(getAdUnitId("ADUNIT_APP_OPEN"))
    internal val interstitialAd = InterstitialAdHolder(getAdUnitId("ADUNIT_INTERSTITIAL"))

    /**
     * Lazy wrappers: nothing is built until a caller reads .value, and each loader is built at
     * most once.
     */
    val nativeAdLoader = lazy { NativeAdUnit(getAdUnitId("ADUNIT_SMALL_NATIVE")) }
    val bigNativeAdLoader = lazy { NativeAdUnit(getAdUnitId("ADUNIT_BIG_NATIVE")) }
    val bannerAdLoader = lazy { AdUnitId(getAdUnitId("ADUNIT_BANNER")) }

    /**
     * Set by init from a system setting; init then turns adsEnabled off on test lab devices.
     */
    var isTestLab: Boolean = false
    var adsEnabled = true

    /**
     * Copy-on-write list, so code iterating the listeners sees a snapshot while others add or
     * remove entries.
     */
    val activityListeners = CopyOnWriteArrayList<AdStateListener>()

    /**
     * Loaded from SP_FREE_COUNT in init, or 0 when the key is missing.
     */
    var freeCount = 0

    // Config flags (fetched from ConfigManager)
    var appOpenAdEnabled = true
    /**
     * These defaults hold only until fetchConfig runs, which init triggers right away.
     */
    var appOpenRepeatedly = true
    var appOpenDuration = 10

    var singleInterstitialLoadTime = 3
    var failedInterstitialPosition = 7

    var tutorialOfferInterstitial = true
    var connectInterstitial = true
    var mirrorBackInterstitial = true
    var castInterstitial = true

    var homeNativeAd = true
    var searchNativeAd = true
    var mirrorNativeAd = true
    var smartDirectNativeAd = true
    var tutorialNativeAd = true

    var photoAlbumBannerAd = true
    var videoAlbumBannerAd = true
    var musicListBannerAd = true

    var proSubscription = true
    var youtubeProSubscription = true
    var browserProSubscription = true

    /**
     * Duplicates are detected by equals, so adding the same listener twice keeps one entry.
     */
    fun addListener(listener: AdStateListener) {
        if (!activityListeners.contains(listener)) {
            activityListeners.add(listener)
        }
    }

    /**
     * Maps the five known slot keys to their unit ids; any other key falls through to the return
     * below.
     */
    fun getAdUnitId(key: String): String {
        when (key) {
            "ADUNIT_SMALL_NATIVE" -> return "YOUR_SMALL_NATIVE_AD_UNIT_ID"
            "ADUNIT_INTERSTITIAL" -> return "YOUR_INTERSTITIAL_AD_UNIT_ID"
            "ADUNIT_BANNER" -> return "YOUR_BANNER_AD_UNIT_ID"
            "ADUNIT_BIG_NATIVE" -> return "YOUR_BIG_NATIVE_AD_UNIT_ID"
            "ADUNIT_APP_OPEN" -> return "YOUR_APP_OPEN_AD_UNIT_ID"
        }
        return ""
    }

    /**
     * Test lab detection must precede the adsEnabled update; the SDK coroutine returns
     * immediately, so the SDKs may still be initializing when init ends.
     */
    @SuppressLint("MissingPermission")
    fun init(appContext: CastApp) {
        this.appContext = appContext

        //---- Check if TestLab Device ----//
        val testLab = Settings.System.getString(appContext.contentResolver, "firebase.test.lab")
        // Only the exact string "true" marks a test lab device; a missing setting (null) or any
        // other value gives false.
        this.isTestLab = testLab != null && testLab == "true"

        //---- Init UMP Consent ----//
        ConsentManager.consentInformation = UserMessagingPlatform.getConsentInformation(appContext)
        // Points ConsentManager at the app's default preferences file, whose name is the package
        // name plus _preferences.
        ConsentManager.appDefaultSP = appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)

        //---- Init Ads SDK (AdMob, Bigo, AppLovin) on IO ----//
        CoroutineScope(Dispatchers.IO).launch {
            // Only a NullPointerException from MobileAds is caught; it is reported to both
            // analytics sinks, and the Bigo and AppLovin setup still runs afterwards.
            try {
                MobileAds.initialize(appContext, AdInitListener())
            } catch (e: NullPointerException) {
                val msg = "MobileAds initialize error: $e"
                // The message is cut to 100 characters, so a 150-character message keeps its first
                // 100; a null message becomes "Unknown error".
                val source = e.message?.take(100) ?: "Unknown error"
                val bundle = bundleOf(
                    "source" to source,
                )
                AnalyticsManager.logEvent("error_admob_sdk", bundle)
                AnalyticsLogger.logEvent(bundle, "error_admob_sdk")
                Log.e("AdManager", msg)
            }
            val config = AdConfig.Builder()
                .setAppId("YOUR_BIGO_APP_ID").setDebug(false).build()
            BigoAdSdk.initialize(appContext, config) {}
            AppLovinSdk.getInstance(appContext)
                .initialize(
                    AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY").build()
                ) {}
        }

        //---- Setup and Fetch Config ----//
        ConfigManager.registerOnFetchResultListener(ConfigFetchListener())
        // The listener is registered first so that later successful fetches refresh the flags;
        // this call reads whatever values are available now.
        fetchConfig()

        //---- Update Ads Enabled ----//
        this.adsEnabled = !isTestLab

        // AdRevenueTracker needs this store before any impression is tracked, because its spUtils
        // is lateinit.
        AdRevenueTracker.spUtils = PreferenceStore(appContext, "SP_TAI_CHI")
        this.freeCount = prefs.prefs.getInt("SP_FREE_COUNT", 0)
    }

    /**
     * Checks run in order and any of them can end with false: the adsEnabled switch, then any
     * purchase, then AutoConnectState's own rule, which uses appContext.
     */
    fun shouldShowAds(): Boolean {
        if (!adsEnabled) return false
        if (SubscribeManager.hasAnyPurchase()) return false
        return AutoConnectState.canShowAds(appContext)
    }

    /**
     * Only the cast interstitial flag is combined here; the other interstitial flags are not
     * consulted.
     */
    fun canShowInterstitial() = shouldShowAds() && castInterstitial

    fun removeListener(listener: AdStateListener) {
        // Removal is by equality; an unregistered listener leaves the list unchanged.
        activityListeners.remove(listener)
    }

    /**
     * Overwrites every flag field from ConfigManager, so values assigned elsewhere are replaced on
     * each call.
     */
    fun fetchConfig() {
        val configManager = ConfigManager
        configManager.getLong("universal_cast_ad_free_cast_count")
        appOpenAdEnabled = configManager.getBoolean("universal_cast_enable_app_open_ad")
        appOpenRepeatedly = configManager.getBoolean("screen_mirror_app_open_repeatedly")
        // toInt keeps the low 32 bits of the Long, so values within Int range pass through
        // unchanged; for example, 10L becomes 10.
        appOpenDuration = configManager.getLong("screen_mirror_app_open_duration").toInt()
        singleInterstitialLoadTime = configManager.getLong("screen_mirror_single_interstitial_load_time_ad").toInt()
        failedInterstitialPosition = configManager.getLong("screen_mirror_failed_interstitial_position_number_ad").toInt()
        tutorialOfferInterstitial = configManager.getBoolean("screen_mirror_enable_tutorial_offer_interstitial_ad")
        connectInterstitial = configManager.getBoolean("screen_mirror_enable_connect_interstitial_ad")
        mirrorBackInterstitial = configManager.getBoolean("screen_mirror_enable_mirror_back_interstitial_ad")
        castInterstitial = configManager.getBoolean("screen_mirror_enable_cast_interstitial_ad")
        homeNativeAd = configManager.getBoolean("screen_mirror_enable_home_native_ad")
        searchNativeAd = configManager.getBoolean("screen_mirror_enable_search_native_ad")
        mirrorNativeAd = configManager.getBoolean("screen_mirror_enable_mirror_native_ad")
        smartDirectNativeAd = configManager.getBoolean("screen_mirror_enable_smart_direct_native_ad")
        tutorialNativeAd = configManager.getBoolean("screen_mirror_enable_tutorial_native_ad")
        photoAlbumBannerAd = configManager.getBoolean("screen_mirror_enable_photo_album_banner_ad")
        videoAlbumBannerAd = configManager.getBoolean("screen_mirror_enable_video_album_banner_ad")
        musicListBannerAd = configManager.getBoolean("screen_mirror_enable_music_list_banner_ad")
        proSubscription = configManager.getBoolean("screen_mirror_open_pro_subscription")
        youtubeProSubscription = configManager.getBoolean("screen_mirror_function_youtube_pro_subscription")
        browserProSubscription = configManager.getBoolean("screen_mirror_function_browser_pro_subscription")
    }

    /**
     * Marker type with no members; AdManager keeps its implementations in activityListeners.
     */
    interface AdStateListener
}
