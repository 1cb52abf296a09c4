/*
 * Shows three mirroring tips, each with one highlighted phrase, along with a start button and a
 * title bar, and watches display changes for as long as the activity lives. onCreate registers a
 * MirrorDisplayListener with the DisplayManager on the main looper, styles the tips and wires the
 * click listeners; onDestroy unregisters that same listener. onResume reads MirrorStatus and
 * SubscriptionState again each time the screen returns, so the button label and the title's right
 * image follow changes made while the activity was paused. The remaining overrides give
 * BaseActivity its layout, ad placement, span count and ad views.
 */
package com.dalvevan.cast.universal.ui

import android.graphics.Color
import android.graphics.Typeface
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import dialogs.MirrorDialogHelper
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.MediumNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import billing.SubscriptionState
import base.BaseActivity
import base.LeftClickListener
import base.MirrorDisplayListener
import base.RightClickListener
import base.StartMirroringClickListener
import ads.NativeAdView
import animations.ViewAnimations
import remote.common.firebase.admob.BannerAdView
import mirror.MirrorStatus
import placement.AdScene.AdSceneType

class ScreenMirrorTipsActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Kept as fields so onDestroy can unregister the same listener instance that onCreate
     * registered; either can stay null if setup throws before it is assigned.
     */
    private var displayManager: DisplayManager? = null
    private var displayListener: MirrorDisplayListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_screen_mirror_tip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the transition animations are already set when the base
        // class's onCreate runs.
        setActivityTransition(
            R.anim.slide_x_1_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_1
        )
        super.onCreate(savedInstanceState)
        try {
            displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            displayListener = MirrorDisplayListener()
            // Callbacks are delivered on the main thread through a main-looper Handler. Any
            // exception during this setup is swallowed, so the screen still opens without display
            // tracking.
            displayManager?.registerDisplayListener(
                displayListener, Handler(Looper.getMainLooper())
            )
        } catch (e: Exception) {
        }
        val spannableStringBuilder = SpannableStringBuilder()
        val tips1 = getString(R.string.screen_mirror_tip_1)
        val tips1Focus = getString(R.string.screen_mirror_tip_1_focus)
        // The focus string must appear inside the tip. For tip "Tap Start now" and focus "Start",
        // start is 4 and end is 9. If the focus is absent, indexOf returns -1 and setSpan throws
        // on the negative start.
        val currentStart1 = tips1.indexOf(tips1Focus)
        val currentEnd1 = currentStart1 + tips1Focus.length
        spannableStringBuilder.append(tips1)
        // Colour and bold cover the same range. INCLUSIVE_EXCLUSIVE means text inserted at the
        // span's start takes the style and text inserted at its end does not.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#5383ED")), currentStart1, currentEnd1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD), currentStart1, currentEnd1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val tips1TextView: TextView = findViewById(R.id.tv_tips_1)
        tips1TextView.text = spannableStringBuilder

        val spannableStringBuilder2 = SpannableStringBuilder()
        val tips2 = getString(R.string.screen_mirror_tip_2)
        val tips2Focus = getString(R.string.screen_mirror_tip_2_focus)
        // Same highlighting as the first tip, applied to the second tip's focus phrase, with the
        // same rule that the phrase must occur in the tip.
        val currentStart2 = tips2.indexOf(tips2Focus)
        val currentEnd2 = currentStart2 + tips2Focus.length
        spannableStringBuilder2.append(tips2)
        spannableStringBuilder2.setSpan(
            ForegroundColorSpan(Color.parseColor("#5383ED")), currentStart2, currentEnd2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder2.setSpan(
            StyleSpan(Typeface.BOLD), currentStart2, currentEnd2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val tips2TextView: TextView = findViewById(R.id.tv_tips_2)
        tips2TextView.text = spannableStringBuilder2

        val spannableStringBuilder3 = SpannableStringBuilder()
        val tips3 = getString(R.string.screen_mirror_tip_3)
        val tips3Focus = getString(R.string.screen_mirror_tip_3_focus)
        // Third tip, styled the same way.
        val currentStart3 = tips3.indexOf(tips3Focus)
        val currentEnd3 = currentStart3 + tips3Focus.length
        spannableStringBuilder3.append(tips3)
        spannableStringBuilder3.setSpan(
            ForegroundColorSpan(Color.parseColor("#5383ED")), currentStart3, currentEnd3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder3.setSpan(
            StyleSpan(Typeface.BOLD), currentStart3, currentEnd3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val tips3TextView: TextView = findViewById(R.id.tv_tips_3)
        tips3TextView.text = spannableStringBuilder3

        val startMirrorTextView: TextView = findViewById(R.id.tv_start)
        startMirrorTextView.setOnClickListener(StartMirroringClickListener(this))

        val titleView: TitleView = findViewById(R.id.title_view)
        titleView.setOnLeftClickListener(LeftClickListener(this))
        titleView.setOnRightClickListener(RightClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        displayManager?.unregisterDisplayListener(displayListener)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because mirroring can start or stop while this screen is in the
        // background. While mirroring, the button reads stop and a MirrorDialogHelper dialog is
        // shown over this screen.
        if (MirrorStatus.isMirroring) {
            val startBtn: TextView = findViewById(R.id.tv_start)
            startBtn.setText(R.string.stop_mirroring)
            MirrorDialogHelper.showDialog(
                supportFragmentManager,
                9
            )
        } else {
            val startBtn: TextView = findViewById(R.id.tv_start)
            startBtn.setText(R.string.start_mirroring)
        }
        val titleView: TitleView = findViewById(R.id.title_view)
        // The right image appears only for a pro subscription that has not expired, and it is
        // animated again on each resume.
        titleView.rightImg.visibility =
            if (SubscriptionState.isPro() && !SubscriptionState.isExpired()) View.VISIBLE else View.GONE
        ViewAnimations.animate(titleView.rightImg, 0.0f, 1.2f, 0, 2, 500L)
    }

    /**
     * BaseActivity hooks: the ad placement scene, the span count, and the banner and native ad
     * views found in this layout.
     */
    override fun getAdPlacement(): AdSceneType {
        return AdSceneType.MIRROR
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun getBannerAdView(): BannerAdView {
        return findViewById(R.id.bannerAdView)
    }

    override fun getNativeAdView(): NativeAdView {
        return findViewById<MediumNativeAd>(R.id.native_ad)
    }

}
