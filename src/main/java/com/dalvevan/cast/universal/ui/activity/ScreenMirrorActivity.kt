/*
 * Hosts the screen-mirror entry screen. Its two option cards open tutorial activities, and its
 * lifecycle callbacks keep the pro badge and the native-ad container in step with subscription,
 * network and ad state. onCreate may open the subscription screen, but only on a fresh start with
 * no saved state, when the remote flag is on and the remove-ad-price check returns false. onResume
 * recomputes the badge icon and both visibilities each time the screen comes back. The
 * Main-dispatcher scope is cancelled in onDestroy, and the job slot is cleared in onStop.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AdManager
import ad.FeatureGate
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import billing.SubscribeSource
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityScreenMirrorBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import network.NetworkMonitor
import remote.market.config.ConfigManager
import app.cast.util.setDebouncedClickListener

class ScreenMirrorActivity : BaseStyleActivity<ActivityScreenMirrorBinding>() {
    /**
     * SupervisorJob stops one failed child from cancelling its siblings. The scope lasts until
     * onDestroy cancels it.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var job: Job? = null

    init {
        // The activity registers itself with AdManager at construction time, before onCreate runs.
        AdManager.addListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enter/exit transition animations
        setActivityAnimations(2130772013, 2130772011, 2130772011, 2130772012)
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on a fresh launch, so recreation after rotation or
        // process death does not reopen the subscription screen.
        if (savedInstanceState == null
            && ConfigManager.getBoolean("screen_mirror_function_mirror_pro_subscription")
        ) {
            if (!SubscribeManager.isRemoveAdPriceEligible()) {
                Log.e("BaseStyleActivity", "first init open SubscribeActivity", null)
                SubscribeActivity.open(this, SubscribeSource.EnterScreenMirror, null)
            }
        }

        // The system back press and the back icon both just call finish(), so they behave the
        // same.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivPro.setOnClickListener {
        }

        binding.clSmartTv.setDebouncedClickListener {
            GuideTutorialActivity.open(this, type = 1)
        }

        binding.clDirectMirror.setDebouncedClickListener {
            startActivity(Intent(this, MirrorTutorialActivity::class.java))
        }
    }

    override fun onDestroy() {
        scope.cancel()
        binding.ivPro.removeAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.ivPro.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (SubscribeManager.isRemoveAdPriceEligible()) {
                    R.drawable.icon_vip_crown_better
                } else {
                    R.drawable.icon_room_premium_light
                }
            )
        )
        // The badge shows only when there is no purchase and at least one offer path applies. For
        // example, no purchase, not eligible and subscriptions enabled gives visible; any purchase
        // hides it whatever the other checks say.
        binding.ivPro.isVisible =
            !SubscribeManager.hasAnyPurchase() && (SubscribeManager.isRemoveAdPriceEligible() || SubscribeManager.isSubscriptionEnabled())
        binding.ivPro.attachPressAnimation()
        // This is recomputed on every resume, so connectivity or purchase changes made while the
        // screen was away take effect.
        binding.clNativeAd.isVisible = shouldShowNativeAd()
    }

    override fun onStart() {
        super.onStart()
        FeatureGate.runWithAdLimit(FeatureGate.Feature.SCREEN_MIRROR, {}, {})
    }

    override fun onStop() {
        super.onStop()
        // Only a still-running job is cancelled, then the slot is cleared so a later start holds
        // no stale reference.
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = null
    }

    override fun getTitleBarView(): View = binding.clTitle

    override fun applyWindowInsets(imeStatusBar: Insets) {
        // Only the ad container takes the bottom inset, which keeps it above the bottom system
        // area.
        binding.clNativeAd.updatePadding(bottom = imeStatusBar.bottom)
    }

    /**
     * All five checks must pass. Any purchase, or an ad limit from FeatureGate, hides the ad even
     * when online.
     */
    fun shouldShowNativeAd(): Boolean {
        return NetworkMonitor.isInternetReachable()
                && AdManager.shouldShowAds()
                && AdManager.mirrorNativeAd
                && !FeatureGate.shouldLimitAds()
                && !SubscribeManager.hasAnyPurchase()
    }
}
