/*
 * Dialog with a PIN field and OK and Cancel buttons. OK and the keyboard's editor action both go
 * through PinSubmitListener, while Cancel dismisses the dialog and then runs onCancelAction. Every
 * dismiss also hides the soft keyboard for the PIN field's window.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dalvevan.cast.universal.databinding.DialogEnterPinBinding
import remote.common.ui.BaseBindingDialog
import app.dispatch.UiTaskRunnable
import app.ui.dialog.PinSubmitListener

class EnterPinDialog : BaseBindingDialog<DialogEnterPinBinding>() {
    override val widthPercent = 96
    override val gravity = Gravity.CENTER

    private val tag = "EnterPinDialog"
    @JvmField
    var onPinEntered: ((String) -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // This runs 100 ms after every onStart, not only on the first show; UiTaskRunnable gets
        // this dialog and the value 10.
        binding?.etPin?.postDelayed(UiTaskRunnable(this, 10), 100)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(false)

        binding?.tvCancel?.setOnClickListener {
            dismiss()
            onCancelAction?.invoke()
        }

        // The OK button reuses the editor-action path with action id 0 and no key event, so both
        // ways of submitting share one handler.
        binding?.tvOk?.setOnClickListener { binding?.etPin?.let { PinSubmitListener(it, this).onEditorAction(it, 0, null) } }

        binding?.etPin?.apply {
            setOnEditorActionListener(PinSubmitListener(this, this@EnterPinDialog))
        }
    }

    /**
     * The keyboard is hidden after super.dismiss, and this covers both the cancel path and any
     * dismiss triggered by a caller.
     */
    override fun dismiss() {
        super.dismiss()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding?.etPin?.windowToken, 0)
    }
}
