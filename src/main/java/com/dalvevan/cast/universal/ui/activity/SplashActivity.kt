/*
 * Runs the launch splash screen. onCreate updates launch counters and day stamps in preferences,
 * logs an "open_app" event with the days since the last launch, and starts a looping Lottie
 * animation. It reads auto-connect info from an app-link intent or the install referrer, then
 * posts a SplashRunnable 100 ms later. jumpToNextScreen acts only on its first call: it logs the
 * splash duration and retries the referrer if no info is stored yet. It starts auto-connect when
 * the info splits on "##" into at least three parts, otherwise it opens the guide or the main
 * screen and finishes.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import analytics.AnalyticsLogger
import app.cast.codec.InfoDecoder
import stats.AppUsageStats
import app.cast.util.MainThreadRunner
import app.cast.util.debug
import app.cast.util.info
import app.consent.AutoConnectState
import app.device.connect.AutoConnectLauncher
import app.network.ActiveNetwork
import app.ui.handlers.SplashNavigationAction
import app.ui.handlers.SplashTimer
import app.ui.handlers.SplashViewModelFactory
import app.ui.tasks.SplashRunnable
import com.airbnb.lottie.LottieDrawable
import com.dalvevan.cast.universal.databinding.ActivitySplashBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import remote.market.google.InstallReferrerUploader
import remote.market.iap.IAPManager
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : BaseStyleActivity<ActivitySplashBinding>() {
    /**
     * Cleared by cancelTimer, which onDestroy calls.
     */
    var splashTimer: SplashTimer? = null
    val tag = "SplashActivity"
    /**
     * Set in onCreate and reset to 0 once the duration is logged, so "spalsh_end" is sent at most
     * once per instance.
     */
    var startTime = 0L // 启动时间
    /**
     * Checked and set by jumpToNextScreen so later calls return without navigating again.
     */
    val jumped = AtomicBoolean(false)
    val destroyed = AtomicBoolean(false)

    companion object {

        const val defaultFlag = 0

        // Written in onSaveInstanceState; a recreated instance finds it true and skips handling
        // the launch intent again.
        private const val HAS_INIT_SPLASH_STORE_KEY = "###___...___BOOST_SCREEN_MIRROR_PREFIX___HAS_INIT_SPLASH_STORE_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The open count starts from 0 when absent and is incremented on every onCreate,
        // recreations included.
        val appOpenCount = AppUsageStats.spUtils.prefs.getInt("SP_APP_OPEN_COUNT", 0)
        AppUsageStats.spUtils.putInt(appOpenCount + 1, "SP_APP_OPEN_COUNT")
        // 只记录第一次打开app的天数
        if (AppUsageStats.spUtils.prefs.getInt("SP_FIRST_OPEN_DAY", -1) < 0) {
            // The day number is epoch milliseconds divided by 86,400,000 (UTC days), e.g.
            // 1,700,000,000,000 ms gives day 19675; it is written only while the stored value is
            // still negative.
            AppUsageStats.spUtils.putInt((System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt(), "SP_FIRST_OPEN_DAY")
        }

        IAPManager.refreshProducts()
        // 记录启动时间
        startTime = System.currentTimeMillis()

        // Images load from the asset root, and the animation loops until hideSplashAnimation
        // cancels it.
        binding.animationView.imageAssetsFolder = "."
        binding.animationView.setAnimation("splash_anim.json")
        binding.animationView.repeatCount = LottieDrawable.INFINITE
        binding.animationView.playAnimation()

        // 记录上次启动的天数
        val lastDays = AppUsageStats.spUtils.prefs.getInt("SP_LAST_LOGON", -1)
        val currentDays = (System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt()
        // The first launch reports 0; otherwise the gap is reported, e.g. stored day 19670 and
        // today 19675 give 5. Both analytics backends receive the same bundle.
        if (lastDays < 0) {
            val params = bundleOf("last_days_logon" to 0)
            AnalyticsManager.logEvent("open_app", params)
            AnalyticsLogger.logEvent(params, "open_app")
        } else {
            val params = bundleOf("last_days_logon" to currentDays - lastDays)
            AnalyticsManager.logEvent("open_app", params)
            AnalyticsLogger.logEvent(params, "open_app")
        }
        // Stored after the gap is computed, so the next launch measures from today.
        AppUsageStats.spUtils.putInt((System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt(), "SP_LAST_LOGON")

        // A fresh start has a null bundle and handles the intent; later intents arrive through
        // onNewIntent instead.
        if (!(savedInstanceState?.getBoolean(HAS_INIT_SPLASH_STORE_KEY) ?: false)) {
            // 检查是否通过 App Links 启动
            val appLinkIntent: Intent = intent
            handleIntent(appLinkIntent)
        }

        // Moves on after 100 ms through the main handler rather than blocking onCreate.
        MainThreadRunner.mainHandler.postDelayed(SplashRunnable(this, 1), 100L)
    }

    override fun onDestroy() {
        hideSplashAnimation()
        cancelTimer()
        destroyed.set(false)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A VIEW intent takes "info" from the URI query, or from the intent extra when that is missing
     * or blank. Any other action falls back to the install referrer. A non-null decoded value
     * replaces AutoConnectState.info, and a null one leaves it unchanged.
     */
    fun handleIntent(intent: Intent) {
        val appLinkAction = intent.action
        val appLinkData: Uri? = intent.data

        debug(tag, "appLinkAction: $appLinkAction, appLinkData: $appLinkData")
        if (Intent.ACTION_VIEW == appLinkAction) {
            appLinkData?.let { uri ->
                // 优先从Uri的query参数中读取info值
                var infoParam = uri.getQueryParameter("info")
                info(tag, "info = $infoParam")
                if (infoParam == null || infoParam.isBlank()) {
                    infoParam = intent.getStringExtra("info")
                    debug(tag, "info = $infoParam")
                }
                val finalInfoParam = InfoDecoder.decode(infoParam)
                info(tag, "info = $finalInfoParam")

                if (finalInfoParam != null) {
                    finalInfoParam.split("##")

                    AutoConnectState.info = finalInfoParam
                }
            }
        } else {
            // 从 Install referrer 获取参数
            if (InstallReferrerUploader.getReferrer().isNotEmpty()) {
                val refInfo = InstallReferrerUploader.getReferrer()
                info(tag, "referrer: $refInfo")
                // extractInfoFromUrl may return null when the referrer holds no info value; that
                // null is passed to the decoder.
                val finalInfoParam2 = InfoDecoder.decode(extractInfoFromUrl(refInfo))
                info(tag, "referrer info = $finalInfoParam2")
                if (finalInfoParam2 != null) {
                    finalInfoParam2.split("##")

                    AutoConnectState.info = finalInfoParam2

                    // Only the referrer path records that the install came with auto-scan info.
                    AutoConnectState.prefs().putBoolean("SP_FIRST_INSTALL_WITH_AUTO_SCAN", true)
                }
            }
        }
    }

    /**
     * 跳转到下一页
     */
    fun jumpToNextScreen() {
        // Returns at once after an earlier call has begun navigation.
        if (jumped.get()) {
            return
        }
        debug(tag, "jump")
        jumped.set(true)
        val enableGuide = ConfigManager.getBoolean("universal_cast_enable_guide")
        val enableReceiverGuide = ConfigManager.getBoolean("universal_cast_enable_receiver_guide")
        debug(tag, "enableGuide: $enableGuide, enableReceiverGuide：$enableReceiverGuide")
        if (startTime > 0) {
            // Integer division gives whole seconds, e.g. 2,750 ms logs 2.
            val duration = (System.currentTimeMillis() - startTime) / 1000 // 转换为秒
            val params = bundleOf("duration" to duration)
            AnalyticsManager.logEvent("spalsh_end", params)
            AnalyticsLogger.logEvent(params, "spalsh_end")
            startTime = 0 // 重置启动时间，防止重复
        }

        // This retry is stricter than handleIntent: the decoded referrer value is stored only if
        // it contains "##".
        if (AutoConnectState.info.isBlank()) {
            // 从 Install referrer 获取参数
            if (InstallReferrerUploader.getReferrer().isNotEmpty()) {
                val refInfo = InstallReferrerUploader.getReferrer()
                info(tag, "referrer: $refInfo")
                val refInfoRawStr = extractInfoFromUrl(refInfo)
                if (refInfoRawStr != null) {
                    val finalInfoParam2 = InfoDecoder.decode(refInfoRawStr)
                    info(tag, "referrer info = $finalInfoParam2")
                    if (finalInfoParam2 != null && finalInfoParam2.contains("##")) {
                        AutoConnectState.info = finalInfoParam2

                        AutoConnectState.prefs().putBoolean("SP_FIRST_INSTALL_WITH_AUTO_SCAN", true)
                    }
                }
            }
        }

        // Start auto connection workflow if info is available
        val autoConnectInfo = AutoConnectState.info.takeIf { it.isNotEmpty() }
        // For example, "a##b##c##d" splits into four parts, and only the first three are passed
        // on. Fewer than three parts fall through to normal navigation. This path returns without
        // calling finish() itself.
        autoConnectInfo?.let { connectInfo ->
            val parts = connectInfo.split("##")
            if (parts.size >= 3) {
                debug(tag, "auto connect info: ${parts.joinToString(",")}")
                AutoConnectLauncher.startAutoConnect(
                    this@SplashActivity,
                    parts[0],
                    parts[1],
                    parts[2],
                    SplashNavigationAction(enableReceiverGuide, this@SplashActivity)
                )
                return // 直接返回，跳过后续的正常跳转逻辑
            }
        }

        debug(tag, "jump: no auto connect info or invalid format")

        // 普通跳转逻辑
        var isCanShowGuide = false
        // The guide needs all of the following: enabled in remote config, no purchase, guide not
        // yet finished, and an active network.
        if (enableGuide) {
            isCanShowGuide = !SubscribeManager.hasAnyPurchase() &&
                !AutoConnectState.prefs().prefs.getBoolean("SP_IS_FINISH_GUIDE", false)
            if (isCanShowGuide && ActiveNetwork.connected().not()) {
                isCanShowGuide = false
            }
        }

        val intent = Intent(this@SplashActivity, resolveTargetActivity(isCanShowGuide))
        startActivity(intent)
        // Finishing keeps the splash out of the back stack.
        finish()
    }

    /**
     * Also records SP_IS_GUIDE_CONFIGURATION: false when going to main, true for the guide only
     * when the remove-ad price does not apply; an eligible guide launch leaves the stored flag as
     * it was.
     */
    fun resolveTargetActivity(canShowGuide: Boolean): Class<*> {
        if (canShowGuide) {
            if (!SubscribeManager.isRemoveAdPriceEligible()) {
                AutoConnectState.prefs().putBoolean("SP_IS_GUIDE_CONFIGURATION", true)
            }
            return GuideActivity::class.java
        }
        AutoConnectState.prefs().putBoolean("SP_IS_GUIDE_CONFIGURATION", false)
        return MainActivity::class.java
    }

    /**
     * 隐藏Splash动画
     */
    fun hideSplashAnimation() {
        binding.animationView.cancelAnimation()
        binding.animationView.setVisibility(View.GONE)
    }

    /**
     * 取消计时器
     */
    fun cancelTimer() {
        splashTimer?.cancel()
        splashTimer = null
    }

    /**
     * Built from the factory on first access only.
     */
    val viewModel by lazy(SplashViewModelFactory(this@SplashActivity))

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(HAS_INIT_SPLASH_STORE_KEY, true)
    }

    // 解析部分 referrer 字符串（包含 info=，但不一定是完整 URL），提取 info 参数值。
    // 优先使用 Uri 解析；无结果时，回退到按 "info=" 截取。
    fun extractInfoFromUrl(refInfo: String): String? {
        return try {
            // A referrer such as "utm_source=x&info=abc" parses as a URI without "?", so the query
            // value is null and the fallback below runs; opaque URIs make getQueryParameter throw,
            // which the catch turns into null.
            val result = Uri.parse(refInfo).getQueryParameter("info")

            // 校验结果：不为空
            if (result != null && result.length != 0) {
                return result
            }

            // 回退：按 "info=" 截取
            val m = refInfo.indexOf("info=").let { i: Int ->
                if (i == -1) {
                    return@let null // Return null if "info=" is not found
                }
                // "utm_source=x&info=abc&y=1" gives rest "abc&y=1" and result "abc"; unlike the
                // Uri path, this text is not percent-decoded.
                val rest = refInfo.substring(i + "info=".length)
                val ampersandIndex = rest.indexOf('&')
                if (ampersandIndex == -1) {
                    rest
                } else {
                    rest.substring(0, ampersandIndex)
                }
            }

            m
        } catch (e: Exception) {
            // Any exception is logged and reported as a missing value.
            Log.e(tag, "extractInfoRaw failed!! " + e.message, null)
            null
        }
    }
}
