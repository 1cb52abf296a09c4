/*
 * Star-rating prompt: onCreate resolves source from the arguments. onViewCreated then logs a
 * custom_rate_us event tagged with it, gives each star a ScoreClickListener with its index and
 * starts the hand image bouncing. The complete button only closes the dialog for CAST_PHOTO; for
 * every other source it closes the dialog and then shows GoogleScoreDialog. Back keys go to
 * BackKeyModeListener, and touches outside do not close the dialog.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.databinding.DialogCustomScoreBinding
import analytics.AnalyticsLogger
import remote.common.ui.BaseBindingDialog
import remote.market.analytics.AnalyticsManager
import app.ui.dialog.BackKeyModeListener
import app.ui.dialog.CastType2
import app.ui.dialog.ScoreClickListener
import app.ui.dialog.ScoreIconAnimListener
import app.cast.util.animateTranslation
import app.cast.util.setDebouncedClickListener

class CustomScoreDialog : BaseBindingDialog<DialogCustomScoreBinding>() {
    override val widthPercent = 90
    override val gravity = Gravity.CENTER

    lateinit var source: CastType2

    val starViews = ArrayList<ImageView?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // source is lateinit and is read in onViewCreated. Missing arguments or a missing key give
        // CAST_PHOTO, and a name that matches no CastType2 constant makes valueOf throw.
        arguments?.let { bundle ->
            source = CastType2.valueOf(
                bundle.getString("source") ?: CastType2.CAST_PHOTO.name
            )
        } ?: run {
            source = CastType2.CAST_PHOTO
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(false)

        // Both analytics services get the same bundle, and CAST_PHOTO is sent as "cast_photo".
        val bundle = bundleOf("source" to source.name.lowercase())
        AnalyticsManager.logEvent("custom_rate_us", bundle)
        AnalyticsLogger.logger.logEvent(bundle, "custom_rate_us")

        // Null bindings are still added so each star keeps its position: ivStar3 sits at index 2,
        // which is the index its listener gets.
        starViews.add(binding?.ivStar1)
        starViews.add(binding?.ivStar2)
        starViews.add(binding?.ivStar3)
        starViews.add(binding?.ivStar4)
        starViews.add(binding?.ivStar5)

        starViews.forEachIndexed { index, imageView ->
            imageView?.setOnClickListener(ScoreClickListener(this, index))
        }

        dialog?.setOnKeyListener(BackKeyModeListener(1))

        binding?.ivClose?.setOnClickListener {
            dismiss()
        }
        binding?.btnComplete?.apply {
            // This is read once, at view creation, so the button starts enabled only if a star is
            // already selected.
            isEnabled = starViews.any { it?.isSelected ?: false }
            setDebouncedClickListener {
                if (source == CastType2.CAST_PHOTO) {
                    dismiss()
                    return@setDebouncedClickListener
                }
                // Posted while the dialog is still on screen (a view taken off screen runs no
                // posts), so showNow runs after the dismiss call below has returned.
                this@CustomScoreDialog.binding?.root?.post {
                    GoogleScoreDialog().showNow(parentFragmentManager, "custom_google")
                }
                dismiss()
            }
        }

        bounceView(binding?.ivHand, true)
    }

    /**
     * Shifts Y by 20 px over 300 ms from the current translation: up when directionTop is true
     * (translationY 0 goes to -20), down otherwise. X stays the same, and a null view is ignored.
     */
    fun bounceView(view: ImageView?, directionTop: Boolean) {
        view?.let {
            val fromX = it.translationX
            val fromY = it.translationY
            val toX = it.translationX
            val toY = if (directionTop) it.translationY - 20 else it.translationY + 20

            it.animateTranslation(
                fromX, fromY,
                toX, toY,
                300,
                ScoreIconAnimListener(this, it, directionTop)
            )
        }
    }

}
