package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.ui.handlers.ActionClickListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.bean.TriggerInstallSource
import com.dalvevan.cast.universal.databinding.DialogReceiverTipsBinding
import device.DeviceType
import remote.common.ui.BaseBindingDialog

/**
 * Tells the user that the TV needs the app's receiver (the Fire TV receiver app, which is being
 * installed, or the Roku receiver channel) before casting works. [source] is the cast that asked
 * for it.
 */
class ReceiverInstallTipsDialog(val source: TriggerInstallSource?) : BaseBindingDialog<DialogReceiverTipsBinding>() {
    override val widthPercent = 90
    override val gravity = Gravity.CENTER

    /** ROKU or AMAZON: picks the text and the analytics event of the confirm button. */
    var deviceType: DeviceType = DeviceType.AMAZON

    val dialogTag: String
        get() = "ReceiverInstallTipsDialog_$deviceType"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.setText(
            if (deviceType == DeviceType.ROKU) R.string.receiver_tips_roku else R.string.receiver_tips_fire_tv
        )
        binding?.btnConfirm?.setOnClickListener(ActionClickListener(this, 4))
    }
}
