/*
 * Shows a non-cancellable success popup around a Lottie animation, sized to its content in a
 * transparent, dimmed window. onViewCreated hides the animation at progress 0 and registers a
 * ConnectSuccessListener for when its composition loads. onStart starts the window fully
 * transparent. The timer and callback are public for other code to set, and each dismissal path
 * and onDestroyView cancel and clear the timer.
 */
package com.dalvevan.cast.universal.ui.view

import app.cast.ui.DeferredAction
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.dalvevan.cast.universal.databinding.ViewConnectSuccessBinding
import remote.common.ui.BaseBindingDialog
import app.ui.dialog.ConnectSuccessListener

class ConnectSuccessDialog : BaseBindingDialog<ViewConnectSuccessBinding>() {
    @JvmField
    var timer: CountDownTimer? = null
    var callback: DeferredAction? = null

    override val height: Int get() {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override val width: Int get() {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.setCancelable(false)
        this.dialog?.setCanceledOnTouchOutside(false)
        // Starts invisible at progress 0 before the composition listener is attached.
        binding?.loadingAnimation?.let{loadingAnimation -> loadingAnimation.visibility = View.INVISIBLE}
        binding?.loadingAnimation?.let{loadingAnimation -> loadingAnimation.progress = 0f}

        binding?.loadingAnimation?.let{loadingAnimation ->
            loadingAnimation.addLottieOnCompositionLoadedListener(ConnectSuccessListener(this))
        }
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.6f)
            attributes = attributes.apply {
                // Alpha 0 makes the window content fully transparent at start; the 0.6 dim amount
                // is a separate setting.
                alpha = 0f
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        timer?.cancel()
        timer = null
        // The base dismissal runs only while the dialog is showing, so a repeat call, or a call
        // before it shows, only cancels the timer.
        if (this.dialog?.isShowing == true) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        timer?.cancel()
        timer = null
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        timer?.cancel()
        timer = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            // Removes this instance in its own transaction before show adds it again; any
            // exception, such as a commit after state was saved, is caught and the dialog is not
            // shown.
            transaction.remove(this)
            transaction.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
