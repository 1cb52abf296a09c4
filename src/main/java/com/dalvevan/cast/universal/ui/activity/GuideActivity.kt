/*
 * Runs the onboarding pager and sends the user on when it ends. Airplay-receiver mode shows two
 * fixed fragments and normal mode shows five, in a ViewPager2 with swiping and the back key
 * disabled. The native ad container follows viewModel.nativeAdShown, and is rechecked on time and
 * purchase-time updates and in onResume. finishGuide records completion and ends through finish(),
 * which always opens MainActivity first.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityGuideBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.fragment.GuidePage1Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage2Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage3Fragment
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.dalvevan.cast.universal.ui.fragment.GuideRateFragment
import billing.SubscribeSource
import ad.RateManager
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.consent.AutoConnectState
import app.ui.handlers.GuideAdObserver
import app.cast.viewmodel.SubscriptionViewModel2 as GuideAdViewModel

class GuideActivity : BaseStyleActivity<ActivityGuideBinding>() {

    val viewModel by lazy { ViewModelProvider(this)[GuideAdViewModel::class.java] }
    private val page1Fragment = GuidePage1Fragment()
    private val page2Fragment = GuidePage2Fragment()
    private val page3Fragment = GuidePage3Fragment()
    private val page4Fragment = GuidePage4Fragment()
    private val rateFragment = GuideRateFragment()

    /**
     * Small means shorter than 1920 px with a width-to-height ratio of at least 0.56. For example,
     * 720x1280 gives 0.5625 and counts as small; 1080x1920 does not, because its height is not
     * below 1920.
     */
    fun isSmallScreen(): Boolean {
        val displayMetrics = resources.displayMetrics
        // 获取屏幕宽度和高度
        val screenWidthPx = displayMetrics.widthPixels
        val screenHeightPx = displayMetrics.heightPixels
        val density = displayMetrics.density
        val screenRatio = screenWidthPx.toFloat() / screenHeightPx
        // 打印屏幕信息
        Log.e("ScreenInfo", "Screen Width: $screenWidthPx, Height: $screenHeightPx")
        Log.e("ScreenInfo", "Screen Ratio: $screenRatio")
        Log.e("ScreenInfo", "Density: $density")
        return screenHeightPx < 1920 && screenRatio >=0.56f
    }

    fun finishGuide() {
        // The finished flag is saved before any branch, so it is stored even if the subscription
        // or rate screen is left open.
        AutoConnectState.prefs().putBoolean("SP_IS_FINISH_GUIDE", true)
        val source = if (AutoConnectState.isAirplayReceiver) "airplayreceiver" else "normal"
        val bundle = bundleOf("source" to source)
        AnalyticsManager.logEvent("guide_finish", bundle)
        AnalyticsLogger.logEvent(bundle, "guide_finish")
        // Users who are eligible for the remove-ad price or have bought something finish at once.
        // Otherwise the subscription screen opens if subscriptions are enabled, and the rate
        // prompt opens if not; each finishes when closed.
        val flag = SubscribeManager.isRemoveAdPriceEligible() || SubscribeManager.hasAnyPurchase()
        if (flag) {
            finish()
        } else if (SubscribeManager.isSubscriptionEnabled()) {
            SubscribeActivity.open(this, SubscribeSource.GuidePro) {
                finish()
            }
        } else {
            RateManager.show(RateManager.Placement.PRO_DISCOUNT_CLOSE, onClose = {
                finish()
            })
        }
    }

    fun updateNativeAdVisibility() {
        binding.clNativeAd.visibility = if (isNativeAdShown()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = if (AutoConnectState.isAirplayReceiver) "airplayreceiver" else "normal"
        val bundle = bundleOf("source" to source)
        AnalyticsManager.logEvent("guide_page1_display", bundle)
        AnalyticsLogger.logEvent(bundle, "guide_page1_display")
        // 将所有的fragment放到一个容器中
        val fragments = if (AutoConnectState.isAirplayReceiver) {
            // Airplay-receiver mode stops after the second page; normal mode adds pages 3 and 4
            // and the rate page.
            listOf(page1Fragment,page2Fragment)
        } else {
            listOf(page1Fragment,page2Fragment,page3Fragment,page4Fragment,rateFragment)
        }

        // 设置viewPager2
        binding.vpGuide.apply {
            // 设置缓存大小
            offscreenPageLimit = 1
            // 禁止用户滑动切换
            isUserInputEnabled = false
            // The pager receives the activity's own fragment instances in this order.
            adapter = GuidePagerAdapter(fragments,this@GuideActivity)
        }
        // 拦截返回键
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The empty handler consumes back presses, so back neither changes the page nor leaves
            // the guide.
            override fun handleOnBackPressed() {}
        })
        // Native ad updates go to GuideAdObserver's onChanged.
        viewModel.observeNativeAd(this, Observer(GuideAdObserver(this)::onChanged))

        viewModel.observeTime(this) { updateNativeAdVisibility() }

        viewModel.observePurchaseTime(this) { updateNativeAdVisibility() }
        // If the params are not ConstraintLayout params, the margin is left unchanged; otherwise
        // small screens get dp29 and others get dp98.
        val layoutParams = binding.clNativeAd.layoutParams as? ConstraintLayout.LayoutParams
        if (isSmallScreen()) {
            if (layoutParams != null) {
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp29)
                binding.clNativeAd.layoutParams = layoutParams
            }
        } else if (layoutParams != null) {
            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp98)
            binding.clNativeAd.layoutParams = layoutParams
        }
    }

    /**
     * Every finish path, including all three in finishGuide, opens MainActivity before this
     * activity closes.
     */
    override fun finish() {
        startActivity(Intent(this, MainActivity::class.java))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    override fun onResume() {
        super.onResume()
        // Paired with stop in onStop, and the ad visibility is checked again on each resume.
        viewModel.resume()
        updateNativeAdVisibility()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun applyWindowInsets(insets: Insets) {
        binding.clContent.let { clContent ->
            val layoutParams = clContent.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = insets.bottom
            clContent.layoutParams = layoutParams
        }
    }

    // 适配ViewPager2的适配器，为每个条目加载对应的Fragment
    class GuidePagerAdapter(val fragments: List<Fragment>, context: GuideActivity): FragmentStateAdapter(context) {

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

    }

    /**
     * Reads the view model's value at call time; it is not cached here.
     */
    fun isNativeAdShown(): Boolean {
        return viewModel.nativeAdShown.value
    }
}
