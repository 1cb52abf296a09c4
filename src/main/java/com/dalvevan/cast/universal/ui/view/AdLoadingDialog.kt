/*
 * A small loading dialog with a spinning image that closes itself five seconds after its view is
 * created, with the back key routed to DialogBackKeyListener. The timer starts in onViewCreated
 * and is cancelled in onDestroyView, so it cannot dismiss a dialog whose view is already gone.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.databinding.DialogAdLoadingBinding
import common.DimenUtils
import app.ui.dialog.DialogBackKeyListener
import remote.common.ui.BaseBindingDialog
import app.cast.util.spinView

class AdLoadingDialog : BaseBindingDialog<DialogAdLoadingBinding>() {

    // Looks up dp_200 by name and computes 200dp when the resource is missing
    override val width: Int get() {
        val context = CastApp.getInstance()
        val name = context.packageName + ":dimen/dp_200"
        val identifier = context.resources.getIdentifier(name, "dimen", null)
        // getIdentifier returns 0 when no such resource exists, which selects the computed
        // fallback.
        return (if (identifier == 0) DimenUtils.dpToPx(200, 1) else context.resources.getDimension(identifier)).toInt()
    }


    /**
     * 5000 ms total with 1000 ms ticks; only onFinish does anything.
     */
    private val dismissTimer = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Allowing state loss keeps the dismissal from throwing if the timer ends after the
            // host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dismissTimer.start()

        binding?.ivLoading?.spinView(1000L)

        dialog?.setOnKeyListener(DialogBackKeyListener())
    }

    override fun onDestroyView() {
        dismissTimer.cancel()
        super.onDestroyView()
    }
}
