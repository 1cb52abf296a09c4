/*
 * Shows a subscription guide screen whose guide text, price title and price come from
 * GuideSubscribeViewModel, and whose buttons skip, continue, restore purchases or open the two
 * legal links. Visibility is set once when the view is created: an available product with no price
 * yet shows a spinning loader in place of the price. After that, the screen only reacts to
 * purchase results from the view model's uiState, and only a success finishes the activity.
 */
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
import app.json.ClickHandler
import app.layout.UiEventHandler
import app.ui2.SwitchAction
import viewmodel.GuideSubscribeViewModel

class SubscribeGuideFragment : BaseBindingFragment<FragmentGuideSubscribeBinding>() {

    /**
     * Scoped to the activity rather than the fragment, so the same instance and its purchase state
     * are shared with anything else in that activity.
     */
    val viewModel: GuideSubscribeViewModel by lazy { ViewModelProvider(requireActivity())[GuideSubscribeViewModel::class.java] }

    override val closeable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvGuide?.apply {
            text = String.format(getString(R.string.hint_guide), viewModel.getPeriodLabel(requireContext()))
        }

        // A null price becomes "", and the empty string is what lines below treat as the price
        // still loading.
        val price = viewModel.getPrice() ?: ""
        binding?.tvPrice?.text = price
        val isAvailable = viewModel.isAvailable()
        binding?.tvPriceTitle?.apply {
            visibility = if (isAvailable) View.VISIBLE else View.GONE
            text = when(viewModel.getPeriod()) {
                GuideSubscribeViewModel.ProPeriod.Month -> requireContext().getString(R.string.subscription_title_monthly)
                GuideSubscribeViewModel.ProPeriod.Year -> requireContext().getString(R.string.subscription_title_yearly)
            }
        }
        // Example: available with price "" hides the price and shows the loader; available with a
        // price shows the price and hides the loader; unavailable hides both.
        binding?.tvPrice?.visibility = if (isAvailable && price.isNotEmpty()) View.VISIBLE else View.GONE

        binding?.ivPriceLoading?.apply {
            visibility = if (isAvailable && price.isEmpty()) View.VISIBLE else View.GONE
            // The animation is cancelled when the loader is hidden so it does not keep spinning
            // out of sight.
            if (visibility == View.VISIBLE) spin() else cancelAnimation()
        }
        // tvContinue is the opposite of the price title: it shows only when the product is not
        // available.
        binding?.tvContinue?.visibility = if (isAvailable) View.GONE else View.VISIBLE

        // Skip closes the whole activity, not just this fragment.
        binding?.cvSkip?.setDebouncedClickListener { requireActivity().finish() }
        binding?.btnContinue?.setDebouncedClickListener { ClickHandler(this, 3).invoke(it) }
        binding?.btnRestore?.setDebouncedClickListener { viewModel.restore() }
        binding?.btnTermOfUse?.setDebouncedClickListener { SwitchAction(this, 3).invoke(it) }
        binding?.btnPrivacyPolicy?.setDebouncedClickListener { UiEventHandler(this, 6).invoke(it) }

        // Observed with viewLifecycleOwner, so the observer is dropped when the view is destroyed
        // and a result never touches a dead view.
        viewModel.uiState.observe(viewLifecycleOwner) { result ->
            when (result) {
                PurchaseResult.SUCCESS -> requireActivity().finish()
                // Cancelled or failed purchases leave the screen as it is, so the user can try
                // again.
                PurchaseResult.USER_CANCELLED, PurchaseResult.FAILED -> Unit
            }
        }
    }
}
