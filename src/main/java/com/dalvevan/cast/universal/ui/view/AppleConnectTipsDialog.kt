package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.consent.AutoConnectState
import app.ui.handlers.DialogClickDispatcher
import com.dalvevan.cast.universal.databinding.DialogAppleConnectTipsBinding
import com.dalvevan.cast.universal.databinding.ViewConnectAppleTipsBinding
import com.dalvevan.cast.universal.databinding.ViewConnectMacTipsBinding
import remote.common.ui.BaseBindingDialog

/**
 * Before connecting to an Apple TV or a Mac: how to let the phone in (AirPlay access on the TV,
 * AirPlay Receiver on the Mac). Confirming runs the connect; "don't remind me" is kept per type.
 */
class AppleConnectTipsDialog : BaseBindingDialog<DialogAppleConnectTipsBinding>() {
    enum class Type { APPLE_TV, MAC }

    override val widthPercent = 90

    var tipType = Type.APPLE_TV
    private var callback: (() -> Any?)? = null

    fun setCallback(callback: () -> Any?) {
        this.callback = callback
    }

    /** Shows the tips of [type] unless the user turned them off; false when nothing is shown. */
    fun showTips(type: Type, fragmentManager: FragmentManager): Boolean {
        val key = if (type == Type.APPLE_TV) "SP_APPLE_TV_REMIND" else "SP_MAC_REMIND"
        if (AutoConnectState.prefs().prefs.getBoolean(key, false)) return false
        tipType = type
        show(fragmentManager, "AppleConnectTipsDialog")
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val tips = if (tipType == Type.APPLE_TV) {
            ViewConnectAppleTipsBinding.inflate(layoutInflater, binding.container, false).root
        } else {
            ViewConnectMacTipsBinding.inflate(layoutInflater, binding.container, false).root
        }
        binding.container.addView(tips)
        binding.flAccept.setOnClickListener(DialogClickDispatcher(this, 1))
        binding.btnConfirm.setOnClickListener {
            dismiss()
            callback?.invoke()
        }
    }
}
