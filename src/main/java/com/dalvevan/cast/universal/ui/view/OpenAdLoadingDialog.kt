package com.dalvevan.cast.universal.ui.view

import ad.AppOpenAdManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalvevan.cast.universal.databinding.DialogOpenadLoadingBinding
import remote.common.ui.BaseBindingDialog

/**
 * Full-screen loading page shown when the app returns to the foreground: the app-open ad is shown
 * over it, and it closes once the ad is gone.
 */
class OpenAdLoadingDialog : BaseBindingDialog<DialogOpenadLoadingBinding>() {

    override val height: Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        AppOpenAdManager.showAd(requireActivity()) {
            if (isAdded) dismissAllowingStateLoss()
        }
    }
}
