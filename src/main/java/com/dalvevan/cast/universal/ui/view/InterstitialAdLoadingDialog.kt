package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.dalvevan.cast.universal.databinding.ViewAdLoadingBinding
import remote.common.ui.BaseBindingDialog
import app.cast.util.spinView

/**
 * Loading dialog that dismisses itself after a one-second countdown and then runs dismissCallback.
 */
class InterstitialAdLoadingDialog : BaseBindingDialog<ViewAdLoadingBinding>() {
    var dismissCallback: (() -> Unit)? = null
    private var countDownTimer: CountDownTimer? = null

    override val width: Int get() {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onStart() {
        super.onStart()
        // Each return to the started state restarts the full second. onPause cancels it.
        countDownTimer?.start()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the second after a pause that did not pass through stop.
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
    }

    override val gravity: Int get() {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        run {
            // The timer is created each time the view is created, so onStart and onPause
            // always have one to start and cancel.
            countDownTimer = object : CountDownTimer(1000, 700) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    this@InterstitialAdLoadingDialog.dismiss()
                    dismissCallback?.invoke()
                }

            }
        }
        // Back and outside taps can't close it, so only the timer dismisses it.
        dialog?.setCancelable(false)
        binding?.ivLoading?.spinView(700)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.ivLoading?.visibility = View.GONE

    }
}
