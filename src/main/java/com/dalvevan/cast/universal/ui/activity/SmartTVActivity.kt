/*
 * Shows the smart-TV page: three tip texts, each with one key phrase drawn bold and blue, a start
 * button, title-bar buttons and a native-ad container. The mirroring connection state is not read
 * at creation; onResume reads it through updateStartButton, which also recomputes whether the ad
 * container is visible. A display listener registered in onCreate is kept in fields so onDestroy
 * can unregister the same instance. applyWindowInsets places the start button differently
 * depending on whether the ad container is visible. onStart notifies AppFeatureToggle that the
 * mirror scene was entered; onStop cancels the job and onDestroy cancels the scope.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import ad.AppFeatureToggle
import ad.FeatureGate
import app.cast.ui.ClickHandler
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import app.mirror.MirrorStateListener
import app.network.ActiveNetwork
import app.ui.callbacks.AdSceneCallback
import app.ui.handlers.DisplayConnectionListener
import app.ui.handlers.SmartTVBackCallback
import app.ui.handlers.ViewClickDispatcher
import app.ui.navigation.TitleLeftClickListener
import app.ui.vip.ScreenMirrorVipClickListener
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivitySmartTvBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class SmartTVActivity : BaseStyleActivity<ActivitySmartTvBinding>() {
    /**
     * Kept so onDestroy can unregister the exact listener that onCreate registered; both stay null
     * if registration threw.
     */
    var displayManager: DisplayManager? = null
    var displayListener: DisplayConnectionListener? = null

    /**
     * Cancelled when still active and then cleared in onStop, so each start begins without a job.
     */
    var job: Job? = null

    /**
     * Main-dispatcher scope whose SupervisorJob keeps one failing child from cancelling the
     * others; it is cancelled once in onDestroy.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(2130772013, 2130772011, 2130772011, 2130772012)
        super.onCreate(savedInstanceState)

        // 监听显示器设备热插拔
        try {
            // Any failure here is only printed, so the page still opens, just without display
            // hot-plug callbacks.
            displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            displayListener = DisplayConnectionListener(this@SmartTVActivity)
            // The main-looper Handler makes display add, remove and change callbacks arrive on the
            // UI thread.
            displayManager!!.registerDisplayListener(displayListener, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered with the activity as LifecycleOwner, so the back callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, SmartTVBackCallback(this))

        // The key's range is found by substring search, e.g. tip "Tap Start now" with key "Start"
        // gives start 4 and end 9; the key text must therefore appear inside the tip text in every
        // translation.
        val builder1 = SpannableStringBuilder()
        val tips1 = getString(R.string.smarttv_page_type1_tips)
        val tips1Key = getString(R.string.smarttv_page_type1_tips_key)
        val start1 = tips1.indexOf(tips1Key)
        val end1 = tips1Key.length + start1
        builder1.append(tips1)
        // INCLUSIVE_EXCLUSIVE means text inserted at the range start would take the colour while
        // text inserted at its end would not.
        builder1.setSpan(ForegroundColorSpan(Color.parseColor("#5383ED")), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder1.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvTips1.text = builder1

        val builder2 = SpannableStringBuilder()
        val tips2 = getString(R.string.smarttv_page_type2_tips)
        val tips2Key = getString(R.string.smarttv_page_type2_tips_key)
        val start2 = tips2.indexOf(tips2Key)
        val end2 = tips2Key.length + start2
        builder2.append(tips2)
        builder2.setSpan(ForegroundColorSpan(Color.parseColor("#5383ED")), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder2.setSpan(StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvTips2.text = builder2

        val builder3 = SpannableStringBuilder()
        val tips3 = getString(R.string.smarttv_page_type3_tips)
        val tips3Key = getString(R.string.smarttv_page_type3_tips_key)
        val start3 = tips3.indexOf(tips3Key)
        val end3 = tips3Key.length + start3
        builder3.append(tips3)
        builder3.setSpan(ForegroundColorSpan(Color.parseColor("#5383ED")), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder3.setSpan(StyleSpan(Typeface.BOLD), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvTips3.text = builder3

        // The start button's click goes through the shared dispatcher with code 1; the title bar's
        // left and right buttons below use their own listeners.
        binding.tvStart.setOnClickListener(ViewClickDispatcher(this, 1))

        with(binding.titleView) {
            setOnLeftClickListener(TitleLeftClickListener(this@SmartTVActivity, 2))
            setOnRightClickListener(ScreenMirrorVipClickListener(this@SmartTVActivity, 1))
        }
    }

    override fun onDestroy() {
        // Cancelling the scope first stops coroutines on the main thread before the views are torn
        // down.
        scope.cancel()
        // Undoes the press animation that each onResume attaches to the right title image.
        binding.titleView.rightImg.removeAnimation()
        super.onDestroy()
        // The null-safe call covers the case where registration failed in onCreate.
        displayManager?.unregisterDisplayListener(displayListener)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume because the mirroring connection may change while another
        // screen is in front.
        updateStartButton()
        binding.titleView.rightImg.apply {
            // The VIP icon shows only when the remove-ad price applies and nothing has been bought
            // yet.
            visibility = if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) View.VISIBLE else View.GONE
            attachPressAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this page reports the SCREEN_MIRROR_IN scene
        // again.
        AppFeatureToggle.afterScreenMirror(
            AppFeatureToggle.Scene.SCREEN_MIRROR_IN,
            ClickHandler(this, 5),
            AdSceneCallback(this, 1)
        )
    }

    override fun onStop() {
        super.onStop()
        job?.takeIf { it.isActive }?.cancel()
        job = null
    }

    override fun getTitleBarView(): View = binding.titleView

    override fun applyWindowInsets(insets: Insets) {
        // With the ad shown the button sits a fixed 10dp above it; without the ad it must clear
        // the system bar by itself.
        if (binding.clNativeAd.visibility == View.VISIBLE) {
            (binding.tvStart.layoutParams as ViewGroup.MarginLayoutParams).apply {
                val context = CastApp.getInstance()
                // The dimen is looked up by name at run time, and an identifier of 0 means it was
                // not found; the fallback converts 10dp with system metrics, e.g. density 2.75
                // gives 27.5, truncated to 27 px.
                val identifier = context.resources.getIdentifier(context.packageName + ":dimen/dp_10", "dimen", null)
                // 找不到 dimen 资源时按 dp 换算
                bottomMargin = (if (identifier == 0) {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
                } else {
                    context.resources.getDimension(identifier)
                }).toInt()
            }.run {
                binding.tvStart.layoutParams = this
            }
        } else {
            (binding.tvStart.layoutParams as ViewGroup.MarginLayoutParams).apply {
                val context = CastApp.getInstance()
                val identifier = context.resources.getIdentifier(context.packageName + ":dimen/dp_54", "dimen", null)
                val minMargin = (if (identifier == 0) {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, Resources.getSystem().displayMetrics)
                } else {
                    context.resources.getDimension(identifier)
                }).toInt()
                // The margin is the larger of 54dp and the bottom inset, e.g. a 54dp minimum of
                // 148 px with a 132 px inset gives 148.
                bottomMargin = if (insets.bottom < minMargin) minMargin else insets.bottom
            }.run {
                binding.tvStart.layoutParams = this
            }
        }
        // In both cases the ad container is padded by the bottom inset so its content clears the
        // navigation bar.
        binding.clNativeAd.updatePadding(bottom = insets.bottom)
    }

    fun updateNativeAdVisibility() {
        // Visible only when all five checks pass: network connected, ads enabled, native-ad switch
        // on, ads not blocked, and no purchase.
        binding.clNativeAd.visibility =
            if (ActiveNetwork.connected() && FeatureGate.isAdEnabled() && FeatureGate.nativeAdSwitch &&
                !AppFeatureToggle.isAdBlocked() && !SubscribeManager.hasAnyPurchase()
            ) View.VISIBLE else View.GONE
    }

    fun updateStartButton() {
        with(binding.tvStart) {
            // The activated state and the label both follow the current mirroring connection.
            isActivated = MirrorStateListener.isConnected()
            if (MirrorStateListener.isConnected()) {
                setText(2131886756)
            } else {
                setText(2131886750)
            }
        }
        // The ad visibility is recomputed here, so every call that refreshes the button also
        // refreshes the ad container.
        updateNativeAdVisibility()
    }

    companion object {
        const val defaultFlag = 0
    }
}
