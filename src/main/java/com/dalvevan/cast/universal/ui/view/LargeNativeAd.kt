/*
 * Hosts a large Google Mobile Ads native ad and fills one of two inflated layouts depending on the
 * media aspect ratio. setNativeAd picks the vertical layout when the ratio is below 1, which
 * includes the case where media content is missing. It binds icon, headline, call to action and
 * media into that layout's views and registers them with the shared NativeAdView. It then shows
 * the chosen container and hides the other. It ends by stopping the loading wrapper, so the ad
 * appears only after binding is done.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ViewNativeAdLargeBinding
import com.google.android.gms.ads.nativead.NativeAd

class LargeNativeAd(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    /**
     * Inflated into this FrameLayout at construction, so every child view exists before
     * setNativeAd runs.
     */
    val binding: ViewNativeAdLargeBinding =
        ViewNativeAdLargeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNativeAd(nativeAd: NativeAd) {
        // Aspect ratio is width over height, so 0.8 picks the vertical layout and 1.78 the
        // horizontal one. Null media content yields 0.0, which also picks vertical.
        val isVerticalAd = (nativeAd.mediaContent?.aspectRatio ?: 0.0f) < 1.0f
        binding.let { binding ->
            if (isVerticalAd) {
                val iconDrawable = nativeAd.icon?.drawable
                // A BitmapDrawable whose bitmap is null or recycled is replaced with no image,
                // since drawing a recycled bitmap throws. Other drawables, including a null
                // drawable, are passed through.
                if (iconDrawable is BitmapDrawable
                    && (iconDrawable.bitmap == null || iconDrawable.bitmap.isRecycled)
                ) {
                    binding.vIvAdIcon.setImageDrawable(null)
                } else {
                    binding.vIvAdIcon.setImageDrawable(iconDrawable)
                }
                binding.vTvAdTitle.text = nativeAd.headline
                binding.vTvAdContent.text = nativeAd.body
                binding.vTvInstall.visibility = View.VISIBLE

                // Falls back to the install-now string both when callToAction is null and when it
                // is empty.
                binding.vTvInstall.text =
                    nativeAd.callToAction?.ifEmpty { context.getString(R.string.cast_ad_install_now) }
                        ?: context.getString(
                            R.string.cast_ad_install_now
                        )
                binding.vCvInstall.setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.theme_color)
                )
                // Only the vertical branch sets the media content itself and binds the body text;
                // the horizontal branch registers its media view without either step.
                binding.vNativeAdMedia.setMediaContent(nativeAd.mediaContent)
                binding.nativeAdView.apply adView@{
                    setIconView(binding.vIvAdIcon)
                    setHeadlineView(binding.vTvAdTitle)
                    setBodyView(binding.vTvAdContent)
                    setCallToActionView(binding.vCvInstall)
                    setMediaView(binding.vNativeAdMedia)
                    // Called last, after every asset view has been registered on the NativeAdView.
                    setNativeAd(nativeAd)
                }
            } else {
                val iconDrawable = nativeAd.icon?.drawable
                if (iconDrawable is BitmapDrawable
                    && (iconDrawable.bitmap == null || iconDrawable.bitmap.isRecycled)
                ) {
                    binding.hIvAdIcon.setImageDrawable(null)
                } else {
                    binding.hIvAdIcon.setImageDrawable(iconDrawable)
                }

                binding.hTvAdTitle.text = nativeAd.headline
                binding.hTvInstall.apply {
                    visibility = VISIBLE
                    text =
                        nativeAd.callToAction?.ifEmpty { this@LargeNativeAd.context.getString(R.string.cast_ad_install_now) }
                            ?: this@LargeNativeAd.context.getString(
                                R.string.cast_ad_install_now
                            )
                }

                binding.hCvInstall.setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.theme_color)
                )
                binding.nativeAdView.apply {
                    setIconView(binding.hIvAdIcon)
                    setHeadlineView(binding.hTvAdTitle)
                    setCallToActionView(binding.hCvInstall)
                    setMediaView(binding.hNativeAdMedia)
                    setNativeAd(nativeAd)
                }
            }


            // After each call, exactly one of the two containers is visible, so a later ad with
            // the other shape switches layouts.
            binding.clContainerVertical.visibility = if (isVerticalAd) View.VISIBLE else View.GONE
            binding.clNativeContainerHorizontal.visibility =
                if (isVerticalAd) View.GONE else View.VISIBLE
            // Stops the loading placeholder only after all content has been bound.
            binding.nativeLoadingWrapper.stopLoading()
        }

    }
}
