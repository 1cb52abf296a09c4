/*
 * Third onboarding page. It has no button handler of its own; instead it moves GuideActivity's
 * pager to page index 3 after a three-second countdown drawn on a progress bar. Margins follow the
 * same rules as the other guide pages, with llNext in place of a button. The timer is cancelled in
 * onPause and onDestroyView and started in onResume, so leaving the page and coming back restarts
 * the full countdown.
 */
package com.dalvevan.cast.universal.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvevan.cast.universal.databinding.FragmentGuideThreeBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import remote.common.ui.BaseBindingFragment

class GuidePage3Fragment : BaseBindingFragment<FragmentGuideThreeBinding>() {

    private var isCompact = false
    /**
     * Same margin rules as the other pages; on compact screens only the title margin depends on
     * the ad.
     */
    fun updateLayoutMargins() {
        if((requireActivity() as GuideActivity).isNativeAdShown()) {
            (binding?.llNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165561)
                binding?.llNext?.layoutParams = it
            }
            (binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact)  2131165780 else 2131165691)
            }
            // Reassigning the params makes the changed title margin take effect.
            binding?.tvTitle?.layoutParams = binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams

        }else {
            (binding?.llNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165803)
                binding?.llNext?.layoutParams = it
            }
            (binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165818)
                binding?.tvTitle?.layoutParams = it
            }
        }
    }


    /**
     * Ticks every (1000 / 60f).toLong() = 16 ms, about one frame at 60 Hz, so the bar moves
     * smoothly.
     */
    private val countdownTimer = object : CountDownTimer(3000L, (1000 / 60f).toLong()) {
        override fun onTick(millisUntilFinished: Long) {
            // Fraction elapsed, from 0 to 1: with 1500 ms left, 1 - 1500/3000 = 0.5.
            val progress = 1f - (millisUntilFinished.toFloat() / 3000f)
            binding?.progressBar?.setProgress(progress)
        }

        override fun onFinish() {
            // requireActivity would throw once the fragment is detached, so the page only advances
            // while it is added.
            if (isAdded)
                requireActivity().runOnUiThread {
                    val guideActivity = requireActivity() as GuideActivity
                    guideActivity.binding.vpGuide.setCurrentItem(3, true)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Stopped here and started again in onResume.
        countdownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        updateLayoutMargins()
        // The page moves on once the timer has run, counted from when the page shows.
        countdownTimer.start()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCompact = (requireActivity() as GuideActivity).isSmallScreen()
        (binding?.ivGuide?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            if(isCompact){
                it.topMargin = resources.getDimensionPixelSize(2131165820)
            }else{
                it.topMargin = 0
            }
        }
        // Reassigned so the new top margin is applied.
        binding?.ivGuide?.layoutParams = binding?.ivGuide?.layoutParams as? ConstraintLayout.LayoutParams
        updateLayoutMargins()
        val refreshRate = (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay?.refreshRate ?: 60f

        val frameRateInterval = 1000 / refreshRate
    }
}
