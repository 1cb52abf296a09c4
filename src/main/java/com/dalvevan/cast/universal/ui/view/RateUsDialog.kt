package com.dalvevan.cast.universal.ui.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import app.cast.util.CastHelper
import com.dalvevan.cast.universal.databinding.DialogRateUsBinding
import com.dalvevan.cast.universal.ui.activity.SettingsActivity

/**
 * Settings' rate-us dialog: five stars. With the default listener four or five stars open the
 * store page, fewer open the contact-us dialog.
 */
class RateUsDialog(private val activity: SettingsActivity) : Dialog(activity) {

    val binding = DialogRateUsBinding.inflate(layoutInflater)

    /** Receives the score, 1 to 5, when a star is tapped. */
    var onRateUsListener: ((Int) -> Unit)? = null

    fun setDefaultOnRateUsListener(): RateUsDialog {
        onRateUsListener = { score ->
            if (score >= 4) {
                CastHelper.openStorePage(activity)
            } else {
                ContactUsDialog(activity).show()
            }
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            context.resources.displayMetrics.widthPixels * 90 / 100,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val stars = listOf<ImageView>(binding.ivStar1, binding.ivStar2, binding.ivStar3, binding.ivStar4, binding.ivStar5)
        stars.forEachIndexed { index, star ->
            star.setOnClickListener {
                // The tapped star and those before it light up.
                stars.forEachIndexed { i, s -> s.isSelected = i <= index }
                dismiss()
                onRateUsListener?.invoke(index + 1)
            }
        }
        binding.tvCancel.setOnClickListener { dismiss() }
    }
}
