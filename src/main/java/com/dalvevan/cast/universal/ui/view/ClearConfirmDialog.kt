/*
 * Asks the user to confirm clearing, as a centered dialog 96 percent wide that closes on an
 * outside touch. The cancel and OK texts get click listeners built with this dialog and the codes
 * 2 and 3, and listener holds an optional callback.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dalvevan.cast.universal.databinding.DialogClearConfirmBinding
import app.ui.handlers.ActionClickListener
import app.ui.handlers.DialogClickListener
import remote.common.ui.BaseBindingDialog

class ClearConfirmDialog : BaseBindingDialog<DialogClearConfirmBinding>() {
    var listener: (() -> Unit)? = null
    override val widthPercent = 96

    override val gravity = Gravity.CENTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.setCanceledOnTouchOutside(true)
        binding?.tvCancel?.setOnClickListener(DialogClickListener(this, 2))
        binding?.tvOk?.setOnClickListener(ActionClickListener(this, 3))
    }
}
