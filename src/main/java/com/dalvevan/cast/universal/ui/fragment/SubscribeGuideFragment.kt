package com.dalvevan.cast.universal.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.FragmentGuideSubscribeBinding
import remote.common.ui.BaseBindingFragment
import remote.market.iap.PurchaseResult
import app.cast.util.cancelAnimation
import app.cast.util.setDebouncedClickListener
import app.cast.util.spin
import viewmodel.CastSession2

class SubscribeGuideFragment : BaseBindingFragment<FragmentGuideSubscribeBinding>() {

    private val viewModel: CastSession2 by lazy { ViewModelProvider(requireActivity())[CastSession2::class.java] }

    override val closeable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvGuide?.apply {
            text = String.format(getString(R.string.hint_guide), viewModel.getPeriodLabel(requireContext()))
        }

        // A missing price becomes an empty string, and that empty string is what switches the
        // loading spinner on below.
        val price = viewModel.getPrice() ?: ""
        binding?.tvPrice?.text = price
        val isAvailable = viewModel.isAvailable()
        binding?.tvPriceTitle?.apply {
            visibility = if (isAvailable) View.VISIBLE else View.GONE
            text = when(viewModel.getPeriod()) {
                CastSession2.ProPeriod.Month -> requireContext().getString(R.string.subscription_title_monthly)
                CastSession2.ProPeriod.Year -> requireContext().getString(R.string.subscription_title_yearly)
            }
        }
        // The price text and the spinner never show together: text once a price exists, spinner
        // while it is still empty.
        binding?.tvPrice?.visibility = if (isAvailable && price.isNotEmpty()) View.VISIBLE else View.GONE

        binding?.ivPriceLoading?.apply {
            visibility = if (isAvailable && price.isEmpty()) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) spin() else cancelAnimation()
        }
        // tvContinue is shown exactly when the price block is hidden, i.e. when isAvailable() is
        // false.
        binding?.tvContinue?.visibility = if (isAvailable) View.GONE else View.VISIBLE

        binding?.cvSkip?.setDebouncedClickListener { dismiss() }
        binding?.btnContinue?.setDebouncedClickListener { viewModel.purchase() }
        binding?.btnRestore?.setDebouncedClickListener { viewModel.restore() }
        binding?.btnTermOfUse?.setDebouncedClickListener { Navigate(NavLink.toTermOfUse(enableBack = true)) }
        binding?.btnPrivacyPolicy?.setDebouncedClickListener { Navigate(NavLink.toPrivacyPolicy(enableBack = true)) }

        // Only SUCCESS closes the guide; after a cancel or failure it stays open so the user can
        // try again.
        viewModel.uiState.observe(viewLifecycleOwner) { result ->
            when (result) {
                PurchaseResult.SUCCESS -> dismiss()
                PurchaseResult.USER_CANCELLED, PurchaseResult.FAILED -> Unit
            }
        }
    }
}
