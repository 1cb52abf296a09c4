/*
 * Shows a progress dialog while connecting to a named device, with a spinning icon and a message
 * in which the device name is coloured and bolded. onViewCreated takes the name from the
 * "arg_device_name" argument, falling back to the deviceName property. It then starts the spin and
 * a ten-second timer, and if the timer finishes it runs a SwitchTask built with this dialog and
 * the code 2. Dismissing or detaching cancels both the timer and the spin, so a closed dialog does
 * not later run the timeout action.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvevan.cast.universal.databinding.ViewAutoConnectBinding
import remote.common.ui.BaseBindingDialog
import app.ui.util.SwitchTask
import app.ui.dialog.PopupBackKeyListener
import app.cast.util.cancelAnimation
import app.cast.util.spinView

class AutoConnectDialog : BaseBindingDialog<ViewAutoConnectBinding>() {
    private val tag = "AutoConnectDialog"

    /**
     * Name of the device currently being connected.
     */
    var deviceName: String? = null

    override val widthPercent = 90

    /**
     * Countdown timer for the auto-connection timeout.
     * When it finishes, the timeout action runs on the main thread.
     */
    private val timer = object : CountDownTimer(10000, 5000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            val action = SwitchTask(this@AutoConnectDialog, 2)
            // CountDownTimer delivers onFinish on the looper of the thread that created it; on the
            // main looper the action runs directly, otherwise it is posted to the activity's UI
            // thread, and requireActivity throws if the dialog is detached by then.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
                return
            }
            requireActivity().runOnUiThread { action.invoke() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // An argument wins over a value set on the property before showing; a missing key keeps
        // the property value.
        deviceName = bundle?.getString("arg_device_name") ?: deviceName
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(PopupBackKeyListener())
        binding?.ivLoading?.spinView(1000L)
        timer.start()
        // A null name becomes empty, so format inserts nothing and the highlight block below is
        // skipped.
        val deviceName = deviceName ?: ""
        val message = getString(com.dalvevan.cast.universal.R.string.desc_connect_device_tip).format(deviceName)
        val spannableString = SpannableStringBuilder(message)
        // Highlights the device name portion of the message
        if (deviceName.isNotEmpty()) {
            // Takes the first occurrence; for example, if the message were "Connecting to TV...",
            // startIndex is 14 and endIndex is 16, and an index of -1 leaves the text unstyled.
            val startIndex = message.indexOf(deviceName)
            if (startIndex >= 0) {
                val endIndex = startIndex + deviceName.length
                // Both spans cover the same half-open range [startIndex, endIndex);
                // INCLUSIVE_EXCLUSIVE extends the style to text inserted at the start but not at
                // the end.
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
            }
        }
        binding?.tvDevTip?.text = spannableString
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timer.cancel()
        binding?.ivLoading?.cancelAnimation()
    }

    override fun onDetach() {
        super.onDetach()
        timer.cancel()
        binding?.ivLoading?.cancelAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the spin is stopped here; cancelling the timer is left to onDismiss and onDetach.
        binding?.ivLoading?.cancelAnimation()
    }
}
