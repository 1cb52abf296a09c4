/*
 * Dialog for editing one entry of ConfigManager.all, looked up by configKey. The title shows the
 * key, the field shows the current value, and OK hands this dialog and a boolean flag to
 * ConfigEditSaveListener.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dalvevan.cast.universal.databinding.DialogEditConfigBinding
import remote.common.ui.BaseBindingDialog
import remote.market.config.ConfigManager
import app.ui.dialog.ConfigEditSaveListener

class EditConfigDialog(val configKey: String) : BaseBindingDialog<DialogEditConfigBinding>() {
    override val widthPercent = 80
    override val gravity = Gravity.CENTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val config = ConfigManager.all
        // A missing key shows as an empty field.
        val v = config[configKey] ?: ""
        var isChecked = false
        // The flag is set only for the exact strings "true" and "false". The field shows true as
        // "1" and false as "0".
        if (v == "true" || v == "false") {
            isChecked = true
        }
        binding?.etConfig?.apply {
            val text = when {
                v.equals("true", true) -> "1"
                v.equals("false", true) -> "0"
                else -> v
            }
            setText(text)
        }
        binding?.tvTitle?.apply {
            text = configKey
        }
        binding?.tvOk?.setOnClickListener(ConfigEditSaveListener(this, isChecked))
        binding?.tvCancel?.setOnClickListener { dismiss() }
    }
}
