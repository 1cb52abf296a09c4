/*
 * Hosts a single Google Mobile Ads banner in a FrameLayout that also inflates a loading layout.
 * load either hides the view and tears the banner down, or replaces any previous AdView with a new
 * one. It then sizes the new view as an anchored adaptive banner for the screen width, wires its
 * listeners and requests an ad. destroy is the shared teardown, called from load and on leaving
 * the window, and it nulls adView so repeated calls do nothing.
 */
package com.dalvevan.cast.universal.ui.view

import ad.AdManager
import ad.AdRevenueTracker
import app.ads.BannerAdListener as BannerLoadListener
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalvevan.cast.universal.databinding.ViewBannerAdBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.ui.handlers.ClickActionHandler

class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the bound layout is the first child and each AdView is
     * added after it.
     */
    val binding = ViewBannerAdBinding.inflate(LayoutInflater.from(context), this, true)
    var adView: AdView? = null

    fun load(placement: String, loadingVisibility: Boolean) {
        // With loadingVisibility false the view is gone, the current banner is destroyed and the
        // loading wrapper stopped, and no ad is requested.
        visibility = if (loadingVisibility) View.VISIBLE else View.GONE
        if (!loadingVisibility) {
            destroy()
            binding.loadingWrapper.stopLoading()
            return
        }
        // Create and load an AdView
        destroy()
        val view = AdView(context)
        adView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        // The loader supplies the ad unit id; onLoaded and listener are handed to the AdMob
        // listener wrapper below.
        val loader = AdManager.bannerAdLoader.value
        val listener = BannerAdListener()
        val onLoaded = ClickActionHandler(this, 1)
        if (view.isLoading) {
            return
        }
        val adUnitId = view.adUnitId
        // Configure the ad view only once
        if (adUnitId.isNullOrEmpty()) {
            view.adUnitId = loader.id
            val adContext = view.context
            // The size takes the width in dp: 1080 px at density 2.625 gives 411.43, truncated to
            // 411.
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                adContext,
                (adContext.resources.displayMetrics.widthPixels / adContext.resources.displayMetrics.density).toInt()
            )
            view.setAdSize(adSize)
            view.adListener = BannerLoadListener(onLoaded, listener)
            // Each paid event is reported with the placement passed to this load call.
            view.setOnPaidEventListener { value -> AdRevenueTracker.trackImpression(value, placement) }
        }
        view.loadAd(AdRequest.Builder().build())
    }

    fun destroy() {
        adView?.let { view ->
            view.destroy()
            removeView(view)
            adView = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window destroys the banner, so the AdView is not kept beyond this view's
        // life.
        destroy()
    }

    /** Told of the banner's load result (BannerLoadListener). */
    interface Listener

    /**
     * Implements Listener with no members; load passes a fresh instance to BannerLoadListener.
     */
    class BannerAdListener : Listener
}
