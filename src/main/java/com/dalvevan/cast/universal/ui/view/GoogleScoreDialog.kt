/*
 * Bottom-anchored dialog with two debounced image buttons, ivPraise and ivReservation, each given
 * this dialog. ivPraise is handled by ClickCallback with code 5 and ivReservation by ClickAction
 * with code 6, and touching outside does not close the dialog.
 */
package com.dalvevan.cast.universal.ui.view

import app.ui2.ClickAction
import android.os.Bundle
import android.view.Gravity
import android.view.View
import callbacks.ClickCallback
import com.dalvevan.cast.universal.databinding.DialogGoogleScoreBinding
import remote.common.ui.BaseBindingDialog
import app.cast.util.setDebouncedClickListener

class GoogleScoreDialog : BaseBindingDialog<DialogGoogleScoreBinding>() {
    override val widthPercent = 0
    override val gravity = Gravity.BOTTOM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(false)

        binding?.ivPraise?.setDebouncedClickListener(ClickCallback(this, 5))

        // A new ClickAction is built on each click and called with the clicked view.
        binding?.ivReservation?.setDebouncedClickListener { ClickAction(this, 6).invoke(it) }
    }
}
