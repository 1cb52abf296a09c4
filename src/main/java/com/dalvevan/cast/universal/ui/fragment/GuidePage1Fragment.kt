/*
 * First page of GuideActivity's onboarding pager; its button moves the pager to page index 1.
 * onViewCreated reads isSmallScreen into isCompact and sets the image's top margin from it. It
 * then lays out the button and title, so isCompact must be set before updateLayoutMargins runs.
 * onResume repeats updateLayoutMargins, which picks up any change in whether the activity shows
 * its native ad.
 */
package com.dalvevan.cast.universal.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvevan.cast.universal.databinding.FragmentGuideOneBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import remote.common.ui.BaseBindingFragment

class GuidePage1Fragment : BaseBindingFragment<FragmentGuideOneBinding>() {

    private var isCompact = false
    /**
     * Picks bottom margins from two flags, ad shown and compact. On compact screens the button
     * margin is the same in both cases, and only the title's margin differs.
     */
    fun updateLayoutMargins() {
        if((requireActivity() as GuideActivity).isNativeAdShown()){
            (binding?.btnNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165561)
                binding?.btnNext?.layoutParams = it
            }
            (binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact)  2131165780 else 2131165691)
            }
            // Assigning the params back, rather than only changing them, makes the view apply the
            // new margin.
            binding?.tvTitle?.layoutParams = binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams

        }else{
            (binding?.btnNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165803)
                binding?.btnNext?.layoutParams = it
            }
            (binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(if (isCompact) 2131165383 else 2131165818)
                binding?.tvTitle?.layoutParams = it
            }

        }
    }


    override fun onResume() {
        super.onResume()
        updateLayoutMargins()
    }
    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnNext?.setOnClickListener {
            val guideActivity = requireActivity() as GuideActivity
            guideActivity.binding.vpGuide.setCurrentItem(1, true)
        }
        // Check if device is compact
        isCompact = (requireActivity() as GuideActivity).isSmallScreen()
        (binding?.ivGuide?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            if(isCompact){
                it.topMargin = resources.getDimensionPixelSize(2131165820)
            }else{
                it.topMargin = 0
            }
        }
        // Reassigned for the same reason, so the top margin takes effect.
        binding?.ivGuide?.layoutParams = binding?.ivGuide?.layoutParams as? ConstraintLayout.LayoutParams

        updateLayoutMargins()
    }
}
