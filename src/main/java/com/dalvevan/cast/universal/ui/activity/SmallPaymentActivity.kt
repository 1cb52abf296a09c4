/*
 * Shows a compact purchase screen and logs how it was reached. Launcher.start opens it only when
 * the user is eligible for the price and has bought nothing. It passes a Source in the "source"
 * extra. onCreate reads that Source, hides the close button for two seconds, sizes the scroll
 * container and connects the buy button to PaymentViewModel. A successful purchase closes the
 * page. onResume refreshes the displayed price every time the page returns to the front.
 */
package com.dalvevan.cast.universal.ui.activity

import remote.market.analytics.AnalyticsManager as EventLogger
import app.consent.attachPressAnimation as startScaleAnimation
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.databinding.ActivitySmallPaymentBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import app.cast.util.MainThreadRunner as MainHandler
import java.io.Serializable
import kotlin.math.max
import remote.common.ui.BaseBindingActivity
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult
import viewmodel.PaymentViewModel

class SmallPaymentActivity : BaseBindingActivity<ActivitySmallPaymentBinding>() {

    /**
     * path is the value logged as "remove_source". The enum is Serializable so it can travel in
     * the intent extra.
     */
    enum class Source(val path: String) : Serializable {
        HOME("home"),
        SETTING("settings"),
        DEVICE("search_device"),
        ALBUM_PHOTO("photo_album"),
        ALBUM_VIDEO("video_album"),
        ALBUM_AUDIO("audio_album"),
        MIRROR("mirror"),
        SMART_MIRROR("screen_mirror"),
        DIRECT_MIRROR("direct_mirror"),
        GOOGLE_PHOTO("google_photo"),
        GOOGLE_DRIVE("google_drive"),
        DROPBOX("dropbox")
    }

    /** 启动器：仅在需要展示广告且尚未购买时打开本页 */
    object Launcher {

        /**
         * If either check fails, nothing is logged and no activity starts.
         */
        fun start(context: BaseBindingActivity<*>, source: Source) {
            if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                EventLogger.logEvent("click_remove_ad", bundleOf("remove_source" to source.path))
                context.startActivity(
                    Intent(context, SmallPaymentActivity::class.java)
                        .apply { putExtra("source", source) }
                )
            }
        }
    }

    /**
     * Stays null until onCreate reads the intent extra.
     */
    var source: Source? = null
    /**
     * Gates onBackPressed. It becomes true only when the delayed runnable in onCreate runs.
     */
    var finishAllowed = false
    private val viewModel by lazy { ViewModelProvider(this)[PaymentViewModel::class.java] }

    companion object {
        private const val DEFAULT_FLAG = 2130772012
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(DEFAULT_FLAG, DEFAULT_FLAG, 2130772010, 2130772011)
        super.onCreate(savedInstanceState)
        // Lets content draw behind the transparent status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // The typed getSerializableExtra exists only from API 33. Older versions use the
        // deprecated form and cast the result.
        source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("source", Source::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("source") as Source
        }
        binding.titleView.apply {
            leftImg.visibility = View.GONE
            // 延迟显示关闭按钮，之后才允许返回
            MainHandler.handler.postDelayed({
                leftImg.visibility = View.VISIBLE
                finishAllowed = true
            }, 2000L)
            setOnLeftClickListener { onBackPressed() }
        }
        // Posting runs this after the container is attached. Example: on a 1080×2400 screen at
        // density 3, the height is 2400×0.9 − 80×3 = 2160 − 240 = 1920 px.
        binding.nsContainer.post {
            // 小弹窗订阅页的最大高度，基于屏幕较长的一边
            val longSide = Resources.getSystem().displayMetrics.run { max(widthPixels, heightPixels) }
            binding.nsContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                height = (longSide * 0.9f).toInt() - (80 * resources.displayMetrics.density).toInt()
            }
            binding.nsContainer.requestLayout()
        }
        binding.btnSub.startScaleAnimation()
        binding.btnSub.setOnClickListener { viewModel.purchase(this) }
        // Only SUCCESS closes the page. A cancelled or failed purchase leaves it open so the user
        // can try again.
        viewModel.purchaseResult.observe(this) { result ->
            when (result) {
                PurchaseResult.SUCCESS -> finish()
                PurchaseResult.USER_CANCELLED, PurchaseResult.FAILED -> {}
                else -> {}
            }
        }
        // 监听支付进行中的状态
        viewModel.loading.observe(this) { loading ->
            binding.btnSub.isEnabled = loading != true
        }
    }

    /**
     * Until finishAllowed is set, back presses are ignored. After that, the page closes and logs
     * "remove_ad_skip" with the source path if a source was read.
     */
    override fun onBackPressed() {
        if (finishAllowed) {
            super.onBackPressed()
            source?.apply {
                EventLogger.logEvent("remove_ad_skip", bundleOf("remove_source" to path))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty price string is shown as "***". A null price leaves the text null.
        binding.tvPrice.text = IAPManager.getPrice("com.dalvevan.universal.cast.lifetime.1")
            ?.let { price -> if (price.isEmpty()) "***" else price }
    }
}
