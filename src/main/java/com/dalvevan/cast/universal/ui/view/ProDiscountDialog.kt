package com.dalvevan.cast.universal.ui.view

import ad.RateManager
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.dispatch.ClickActionListener
import app.ui.handlers.DialogClickListener
import app.ui.handlers.DropboxOrSubscribeAction
import com.dalvevan.cast.universal.databinding.DialogProDiscountBinding
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import remote.common.ui.BaseBindingDialog
import remote.market.iap.IAPManager

/**
 * The discount offer the paywall shows guide users on back: the reduced weekly plan
 * against the regular weekly price. Continue buys the discount plan; close skips the offer and
 * closes the paywall.
 */
class ProDiscountDialog : BaseBindingDialog<DialogProDiscountBinding>() {

    val dialogTag = "ProDiscountDialog"

    /**
     * The paywall's own purchase of the discount plan, set when it shows the dialog. Continue buys
     * the same plan through ClickActionListener, which also logs the offer's purchase.
     */
    var payRequest: (() -> Unit)? = null

    override val widthPercent = 90

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.tvPrice.text = IAPManager.getPrice(DISCOUNT_WEEKLY_PRODUCT_ID)
        binding.tvOriginalPrice.text = IAPManager.getPrice(WEEKLY_PRODUCT_ID)
        binding.tvOriginalPrice.paintFlags = binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.btnContinue.setOnClickListener(ClickActionListener(this, KIND_BUY_DISCOUNT))
        binding.btnClose.setOnClickListener(DialogClickListener(this, KIND_SKIP_DISCOUNT))
        // Declining the offer closes the paywall after this placement's interstitial: load it now.
        RateManager.prepare(RateManager.Placement.PRO_DISCOUNT_CLOSE)
    }

    /** The offer declined (close or back) while the paywall stays: the paywall closes. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val paywall = activity as? SubscribeActivity ?: return
        if (!paywall.isFinishing) DropboxOrSubscribeAction(paywall, KIND_CLOSE_PAYWALL).invoke()
    }

    private companion object {
        const val WEEKLY_PRODUCT_ID = "com.dalvevan.universal.cast.sub.weekly"
        const val DISCOUNT_WEEKLY_PRODUCT_ID = "com.dalvevan.universal.cast.sub.weekly.1"
        /** ClickActionListener's discount-purchase branch and DialogClickListener's skip branch. */
        const val KIND_BUY_DISCOUNT = 5
        const val KIND_SKIP_DISCOUNT = 3
        /** DropboxOrSubscribeAction's paywall close (interstitial, then finish). */
        const val KIND_CLOSE_PAYWALL = 1
    }
}
