/*
 * A plain notice dialog at 90% width whose only control is an OK button that dismisses it. Outside
 * touches do not close it, and back key presses go to AlertBackKeyListener, so the user leaves
 * through the button.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.DialogDevelopBinding
import androidx.core.content.ContextCompat
import app.ui.dialog.AlertBackKeyListener
import remote.common.ui.BaseBindingDialog

class AirPlayDevelopDialog : BaseBindingDialog<DialogDevelopBinding>() {

    val dialogTag: String = "AirPlayDevelopDialog"

    // ===============================================================================================
    // Overridden Parent Methods and Properties
    // ===============================================================================================
    override val widthPercent: Int = 90

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside taps are ignored so the dialog stays until OK is pressed.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(AlertBackKeyListener())

        // The button's state, label and colour are set in code each time the view is created, on
        // top of whatever the layout declares.
        binding?.btnConfirm?.apply {
            isEnabled = true
            text = getString(R.string.ok)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.day_text_info))
            setOnClickListener{ dismiss() }
        }
    }
}
