/*
 * Centered dialog whose only wired control is btnComplete, a debounced button handled by
 * ClickActionHandler with this dialog and code 2. Touching outside does not close it.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dalvevan.cast.universal.databinding.DialogGoogleGuidelinesScoreBinding
import app.ui.handlers.ClickActionHandler
import remote.common.ui.BaseBindingDialog
import app.cast.util.setDebouncedClickListener

class GoogleScoreGuidelinesDialog : BaseBindingDialog<DialogGoogleGuidelinesScoreBinding>() {
    override val widthPercent = 90
    override val gravity = Gravity.CENTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(false)

        binding?.btnComplete?.setDebouncedClickListener(ClickActionHandler(this, 2))
    }
}
