/*
 * Displays an AdMob native ad in a medium layout. setNativeAd fills the icon, headline, install
 * button and media from the ad. It then assigns those views to the NativeAdView, hands it the ad,
 * and stops the loading indicator.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ViewNativeAdMediumBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd

class MediumNativeAd(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val binding = ViewNativeAdMediumBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNativeAd(nativeAd: NativeAd) {

        // The icon card loses its background color when the ad has an icon or images, so the
        // tinted card remains only for ads with neither.
        if (nativeAd.icon != null || nativeAd.images.isNotEmpty()) {
            binding.cvAdIcon.setCardBackgroundColor(Color.TRANSPARENT)
        }
        // This prefers the icon's drawable over its uri. With no icon the model is null, and Glide
        // shows the error drawable, which here is the same placeholder.
        val drawable = nativeAd.icon?.run { drawable ?: uri }
        Glide.with(context).load(drawable)
            .placeholder(R.drawable.ic_placeholder_ad)
            .error(R.drawable.ic_placeholder_ad)
            .into(binding.ivAdIcon)

        // Set the headline.
        binding.tvAdTitle.text = nativeAd.headline
        binding.cvAdTitle.setCardBackgroundColor(Color.TRANSPARENT)

        // Set Button
        binding.cvInstall.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_1f74ff))
        binding.tvInstall.visibility = View.VISIBLE

        // Set media content
        nativeAd.mediaContent?.let { media ->
            binding.nativeAdMedia.setBackgroundColor(Color.TRANSPARENT)
            // The media view is filled only when the ad has media content; otherwise it keeps its
            // background.
            binding.nativeAdMedia.setMediaContent(media)
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        // Register a native ad.
        binding.nativeAdView.apply {
            // The view roles are assigned before setNativeAd. The headline and call-to-action
            // roles go to the cards, not their text views.
            iconView = binding.ivAdIcon
            headlineView = binding.cvAdTitle
            callToActionView = binding.cvInstall
            mediaView = binding.nativeAdMedia
            setNativeAd(nativeAd)
        }
        // The loading indicator stops only after every view is filled and the ad is registered.
        binding.loadNativeAd.stopLoading()
    }
}
