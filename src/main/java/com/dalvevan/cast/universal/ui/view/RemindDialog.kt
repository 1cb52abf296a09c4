/*
 * Shows a one-message dialog whose OK button dismisses it. content and canceledOnTouchOutside are
 * read in onStart, so they must be set before the dialog is shown, and a null content falls back
 * to the default error text.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.DialogRemindBinding
import remote.common.ui.BaseBindingDialog

class RemindDialog : BaseBindingDialog<DialogRemindBinding>() {
    var content: String? = null
    var canceledOnTouchOutside = true
    override val widthPercent = 96

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        binding?.tvContent?.text = content ?: context?.getString(R.string.text_default_error)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnOk?.setOnClickListener { dismiss() }
    }
}
