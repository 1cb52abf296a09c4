/*
 * Reports that connecting to a named device failed, with the name coloured and bolded in the
 * message and a confirm button. showDialog stores the name and adds the dialog under its tag only
 * when no fragment with that tag exists, committing even after state has been saved. The name
 * survives recreation through onSaveInstanceState and is restored at the start of onViewCreated,
 * before the message is built. Each view creation logs "open_app_connect_failed_pop_show" to two
 * analytics loggers.
 */
package com.dalvevan.cast.universal.ui.view

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.dalvevan.cast.universal.databinding.ViewAutoConnectFailBinding
import app.ui.handlers.ControlClickListener
import remote.common.ui.BaseBindingDialog
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.ui.dialog.ProgressBackKeyListener

class AutoConnectFailDialog : BaseBindingDialog<ViewAutoConnectFailBinding>() {
    private val tag = "AutoConnectFailDialog"

    override val widthPercent = 90

    /**
     * This is set through showDialog and kept in the saved state, so it is set before the view is
     * created. onViewCreated reads it, and an unset lateinit throws.
     */
    lateinit var deviceName: String

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard keeps an unset lateinit from being read when state is saved before showDialog
        // has run.
        if (this::deviceName.isInitialized) outState.putString("deviceName", deviceName)
    }

    /**
     * Shows this dialog in the given FragmentManager if not already shown.
     */
    fun showDialog(fragmentManager: FragmentManager, deviceName: String) {
        this.deviceName = deviceName
        // Prevents a second copy when showDialog is called while one is already added; the name is
        // still written to this instance first.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val ft = fragmentManager.beginTransaction()
            ft.add(this, tag)
            // commitAllowingStateLoss lets the add run after onSaveInstanceState, where commit
            // would throw, at the cost of the add not being kept in saved state.
            ft.commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the restored name is assigned before use; on a first show the bundle is
        // null and the value from showDialog stays.
        savedInstanceState?.getString("deviceName")?.let { deviceName = it }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(ProgressBackKeyListener())
        val spannableString = SpannableStringBuilder()
        val message = getString(com.dalvevan.cast.universal.R.string.desc_reconnect_device_tip).format(deviceName)
        // Example: if the message were "Reconnect to Room?" with name "Room", startIndex is 13 and
        // endIndex is 17.
        val startIndex = message.indexOf(deviceName)
        val endIndex = startIndex + deviceName.length
        spannableString.append(message)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.dalvevan.cast.universal.R.color.colorPrimary)),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding?.tvTitle?.text = spannableString
        binding?.btnConfirm?.setOnClickListener(ControlClickListener(this, 2))
        // The same empty bundle goes to both loggers, so the event carries no parameters.
        val bundle = Bundle()
        AnalyticsManager.logEvent("open_app_connect_failed_pop_show", bundle)
        AnalyticsLogger.instance.log(bundle, "open_app_connect_failed_pop_show")
    }
}
