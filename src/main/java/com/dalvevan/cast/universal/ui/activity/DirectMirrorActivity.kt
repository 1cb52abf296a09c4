/*
 * Direct screen mirroring screen: a debounced button either stops an active mirror or first
 * requests the RECORD_AUDIO permission. It shows two tip texts with a highlighted, bold phrase.
 * DirectMirrorViewModel drives the rest through observers for mirror status, duration, elapsed
 * progress, native ad and refresh. The elapsed value feeds the MirrorLoadingDialog that
 * startMirroring creates. Timers follow the lifecycle: the native ad timer starts in onStart, the
 * duration timer stops in onStop, and the ViewModel's coroutines are cancelled in onDestroy. The
 * start button's bottom margin depends on whether the native ad block is visible when insets
 * arrive.
 */
package com.dalvevan.cast.universal.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.Insets
import androidx.core.graphics.toColorInt
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityDirectMirrorBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.MirrorLoadingDialog
import device.DeviceKind
import app.ui.handlers.DirectMirrorBackCallback
import app.ui.handlers.MirrorLoadingCallback
import app.consent.AutoConnectState
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import app.capture.launchForResult
import app.ui.handlers.ActivityEventObserver3
import app.ui.handlers.ActivityLiveDataObserver
import app.ui.handlers.ActivityResultObserver2
import app.ui.handlers.ActivityUpdateObserver
import app.ui.handlers.CallbackAdapter2
import common.DimenUtils as DimensionUtils
import app.cast.util.setDebouncedClickListener
import app.cast.viewmodel.DirectMirrorViewModel
import app.mirror.MirrorStateListener

/**
 * Direct screen mirroring screen with a start/stop button, the mirror status and a native ad.
 */
class DirectMirrorActivity : BaseStyleActivity<ActivityDirectMirrorBinding>() {
    /**
     * Created on first use through ViewModelProvider, so it is scoped to this activity.
     */
    val viewModel: DirectMirrorViewModel by lazy { ViewModelProvider(this)[DirectMirrorViewModel::class.java] }
    @JvmField
    var loadingDialog: MirrorLoadingDialog? = null
    /** The loading dialog under the name the duration observer (ActivityEventObserver3) reads. */
    val mirrorLoadingDialog get() = loadingDialog

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Visible only while viewModel.shouldShowAds() is true. Because applyWindowInsets reads this
     * visibility, it also picks the start button's margin.
     */
    fun updateNativeAdVisibility() {
        binding.clNativeAd.visibility = if (viewModel.shouldShowAds()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun updateStartButton() {
        // The activated state and the label both follow isDirectMirrorEnabled, so the button reads
        // stop while mirroring and start otherwise.
        binding.tvStart.isActivated = DirectMirrorViewModel.isDirectMirrorEnabled()
        if (DirectMirrorViewModel.isDirectMirrorEnabled()) {
            binding.tvStart.setText(R.string.screen_mirror_stop)
        } else {
            binding.tvStart.setText(R.string.screen_mirror_start)
        }
        updateNativeAdVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, R.anim.slide_out_right)
        super.onCreate(savedInstanceState)

        // Back presses on this screen go to DirectMirrorBackCallback, with this activity as its
        // lifecycle owner.
        onBackPressedDispatcher.addCallback(
            this,
            DirectMirrorBackCallback(this@DirectMirrorActivity)
        )

        binding.apply {
            val spannableString1 = SpannableStringBuilder().apply {
                val mainText = getString(R.string.screen_mirror_tips_2_text_1)
                val highlightText = getString(R.string.screen_mirror_tips_2_text_2)
                // The highlight text must occur inside the main text. Otherwise indexOf gives -1
                // and setSpan is handed an invalid range.
                val startIndex = mainText.indexOf(highlightText)
                val endIndex = startIndex + highlightText.length
                append(mainText)
                setSpan(
                    ForegroundColorSpan("#5383ED".toColorInt()),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvTips2.text = spannableString1

            // Same highlighting as the first tip: the second string is colored and bolded where it
            // occurs in the first.
            val spannableString2 = SpannableStringBuilder().apply {
                val mainText = getString(R.string.screen_mirror_tips_3_text_1)
                val highlightText = getString(R.string.screen_mirror_tips_3_text_2)
                val startIndex = mainText.indexOf(highlightText)
                val endIndex = startIndex + highlightText.length

                append(mainText)
                setSpan(
                    ForegroundColorSpan("#5383ED".toColorInt()),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvTips3.text = spannableString2

            // Debounced, so quick repeated taps start mirroring only once. While mirroring the button
            // stops it. Else the microphone permission comes first (the TV gets the phone's sound
            // too); CallbackAdapter2 then starts mirroring.
            tvStart.setDebouncedClickListener {
                if (MirrorStateListener.isActive()) MirrorStateListener.stop()
                else launchForResult(ActivityResultContracts.RequestPermission(), Manifest.permission.RECORD_AUDIO, CallbackAdapter2(this@DirectMirrorActivity))
            }

            titleView.apply {
                setOnLeftClickListener { onBackPressedDispatcher.onBackPressed() }
                setOnRightClickListener {
                    startActivity(Intent(this@DirectMirrorActivity, SubscribeActivity::class.java))
                }
            }
        }

        // Each observer gets this activity plus an int, which picks the case the observer handles.
        viewModel.observeMirrorStatus(this, ActivityResultObserver2(this, 1))

        viewModel.observeDuration(this, ActivityEventObserver3(this, 1))
        // Each elapsed value goes to the loading dialog's progress. It is ignored while no dialog
        // has been created.
        viewModel.observeElapsed(this) {
            loadingDialog?.setProgress(it)
        }
        viewModel.observeNativeAd(this, ActivityUpdateObserver(this, 1))
        viewModel.observeRefresh(this, ActivityLiveDataObserver(this, 0))
    }


    override fun onDestroy() {
        binding.titleView.rightImg.removeAnimation()
        // The ViewModel's coroutines are cancelled before super.onDestroy.
        viewModel.cancelCoroutines()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The button state is recomputed on every resume, so a mirror started or stopped while
        // away shows correctly.
        updateStartButton()
        binding.titleView.rightImg.apply {
            visibility = if (SubscribeManager.isSubscriptionEnabled() && !SubscribeManager.hasAnyPurchase()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            attachPressAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // The native ad timer starts on each onStart, and the duration timer stops on each onStop.
        viewModel.startNativeAdTimer()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopDurationTimer()
    }

    override fun getTitleBarView(): View = binding.titleView

    override fun applyWindowInsets(insets: Insets) {
        // With the native ad shown the button sits dp_10 above it, otherwise at least dp_54 or the bottom inset
        if (binding.clNativeAd.visibility == View.VISIBLE) {
            binding.tvStart.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    val appContext = CastApp.getInstance()
                    // The dp_10 dimen is looked up by name. If it is missing, the identifier is 0
                    // and DimensionUtils.toPixels(10, 1) is used.
                    val identifier = appContext.resources.getIdentifier(
                        appContext.packageName + ":dimen/dp_10", "dimen", null
                    )
                    bottomMargin = (if (identifier == 0) DimensionUtils.toPixels(10, 1)
                    else appContext.resources.getDimension(identifier)).toInt()
                }
            }
        } else {
            binding.tvStart.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    val appContext = CastApp.getInstance()
                    val identifier = appContext.resources.getIdentifier(
                        appContext.packageName + ":dimen/dp_54", "dimen", null
                    )
                    // The margin is the larger of the dp_54 size and the bottom inset. For
                    // example, with dp_54 at 144 px an inset of 66 gives 144, and an inset of 200
                    // gives 200.
                    bottomMargin = if (insets.bottom < (if (identifier == 0) DimensionUtils.toPixels(54, 1)
                        else appContext.resources.getDimension(identifier)).toInt()
                    ) {
                        val appContext1 = CastApp.getInstance()
                        val identifier1 = appContext1.resources.getIdentifier(
                            appContext1.packageName + ":dimen/dp_54", "dimen", null
                        )
                        (if (identifier1 == 0) DimensionUtils.toPixels(54, 1)
                        else appContext1.resources.getDimension(identifier1)).toInt()
                    } else {
                        insets.bottom
                    }
                }
            }
        }
        // The ad block takes the bottom inset as padding in both cases.
        binding.clNativeAd.apply {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                insets.bottom
            )
        }
    }

    /**
     * A new MirrorLoadingDialog replaces any earlier one on each call, so elapsed progress goes to
     * the newest dialog.
     */
    fun startMirroring() {
        // Mirroring starts at once only while AutoConnectState.isAutoConnecting is true. Otherwise
        // consent info for DeviceKind.MIRROR is requested, with MirrorLoadingCallback as the
        // callback.
        if (AutoConnectState.isAutoConnecting) {
            loadingDialog = MirrorLoadingDialog()
            loadingDialog!!.showIn(supportFragmentManager)
            DirectMirrorViewModel.startDirectMirror(this)
        } else {
            AutoConnectState.requestConsentInfo(this, DeviceKind.MIRROR, MirrorLoadingCallback(this))
        }
    }
}
