package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.databinding.DialogAirplayOffPasswdTipsBinding
import remote.common.ui.BaseBindingDialog

/**
 * Shown when an AirPlay receiver asks for a password: the app can't pair that way, so it tells how
 * to turn the password off (the Apple TV steps only for an Apple TV).
 */
class AirPlayOffPasswdTipsDialog : BaseBindingDialog<DialogAirplayOffPasswdTipsBinding>() {
    enum class Type { APPLE_TV, MAC, UNKNOWN }

    override val widthPercent = 90

    var type = Type.UNKNOWN
    val dialogTag = "AirPlayOffPasswdTipsDialog"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.containerAppletv?.visibility = if (type == Type.APPLE_TV) View.VISIBLE else View.GONE
        binding?.btnConfirm?.setOnClickListener { dismiss() }
    }
}
