/*
 * Shows a small native ad. setNativeAd stops the loading placeholder, fills the icon, headline and
 * install button from the ad, then registers those views with the ad container and hands it the
 * ad. postMedia, also reached through setListener, waits for layout and reports a 3:2 size for the
 * media area when the measured size differs from it.
 */
package com.dalvevan.cast.universal.ui.view

import app.cast.ui.AdSizeComposable
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ViewGuideNativeadBinding
import com.google.android.gms.ads.nativead.NativeAd
import androidx.core.content.ContextCompat

class SmallNativeAd(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    @JvmField
    val binding: ViewGuideNativeadBinding
    init {
        binding = ViewGuideNativeadBinding.inflate(LayoutInflater.from(context), this, true)
    }
    fun setNativeAd(nativeAd: NativeAd) {
        binding.nativeLoadingWrapper.stopLoading()
        // A bitmap drawable whose bitmap is missing or recycled is cleared instead of shown,
        // because drawing a recycled bitmap throws.
        when (val icon = nativeAd.icon?.drawable) {
            is BitmapDrawable -> {
                if (icon.bitmap == null || icon.bitmap.isRecycled) {
                    binding.ivAdIcon.setImageDrawable(null)
                } else {
                    binding.ivAdIcon.setImageDrawable(icon)
                }
            }
            null -> {
                binding.ivAdIcon.setImageDrawable(null)
            }
            else -> binding.ivAdIcon.setImageDrawable(icon)
        }

        binding.tvAdTitle.apply {
            tag = ""
            text = nativeAd.headline
        }

        binding.tvInstall.apply {
            visibility = View.VISIBLE
            // Falls back to the install string when the ad gives no call to action or an empty
            // one.
            text = nativeAd.callToAction?.takeIf { f -> !(f.isNullOrEmpty()) } ?: context.getString(R.string.all_install)
        }

        binding.cvInstall.apply {
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

        // The asset views are registered before setNativeAd so the container already has them when
        // it attaches the ad.
        binding.nativeAd.apply {
            iconView = binding.ivAdIcon
            callToActionView = binding.cvInstall
            headlineView = binding.tvAdTitle
            mediaView = binding.mediaView
            setNativeAd(nativeAd)
        }
    }

    /** The listener is told the media area's size once it is laid out (GuideActivity logs it). */
    fun setListener(listener: AdSizeComposable) {
        postMedia(listener)
    }

    fun postMedia(adSize: AdSizeComposable?) {
        binding.mediaView.post {
            // Waits for layout so the sizes are real. The target is 3:2: if height * 1.5 differs
            // from width, the listener gets the width and width / 1.5, for example 300 gives 200.
            val ratio = 480f / 320f
            // The check truncates height * 1.5 to an int, so a height of 200 with a width of 300
            // matches and reports nothing, while a height of 180 with the same width reports (300,
            // 200).
            val aspect =
                (binding.mediaView.height * ratio).toInt() == binding.mediaView.width
            if (!aspect) {
                adSize?.invoke(binding.mediaView.width, (binding.mediaView.width / ratio).toInt())
            }
        }
    }
}
