/*
 * Confirmation dialog that holds a message and an exit callback. Set both before showDialog,
 * because onStart copies message into the content text. Cancel only dismisses; Exit runs the
 * callback, if one is set, and then dismisses.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dalvevan.cast.universal.databinding.DialogLogoutBinding
import remote.common.ui.BaseBindingDialog

class LogoutDialog : BaseBindingDialog<DialogLogoutBinding>() {

    var message: String = ""

    var exitCallback: (() -> Unit)? = null

    override val widthPercent = 96

    fun showDialog(manager: FragmentManager) {
        // The isVisible check keeps the same instance from being shown a second time while it is
        // already on screen.
        if (this.isVisible) return
        this.show(manager, "LogoutDialog")
    }

    override fun onStart() {
        super.onStart()
        binding?.tvContent?.text = message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnCancel?.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        binding?.btnExit?.setOnClickListener {
            exitCallback?.invoke()
            this.dismissAllowingStateLoss()
        }
    }

}
