/*
 * Fragment dialog that shows download progress from 0 to 1 and closes itself once progress reaches
 * 1. setProgress draws the value right away if the dialog is visible; otherwise it posts a
 * ProgressUpdater holding the value, to run 200 ms later. onDismiss runs onCompleteAction only
 * when the last stored progress is at least 1, so completion depends on setProgress having stored
 * that value first.
 */
package com.dalvevan.cast.universal.ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalvevan.cast.universal.databinding.DialogDownloadBinding
import app.ui.handlers.PlayerClickListener2
import remote.common.ui.BaseBindingDialog
import app.ui.dialog.ProgressUpdater
import app.cast.util.MainThreadRunner.mainHandler

/**
 * Download progress dialog with a cancel button, 96% wide.
 */
class DownloadDialog(private val fragmentManager: FragmentManager) :
    BaseBindingDialog<DialogDownloadBinding>(), DialogInterface.OnKeyListener {

    override val widthPercent: Int
        get() = 96

    /** Shown over the activity's own fragments. */
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    private var progress: Double = 0.0

    var onCancelAction: (() -> Unit)? = null
    var onCompleteAction: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnKeyListener(this)
        binding?.btnCancel?.setOnClickListener(PlayerClickListener2(this, 3))
    }

    fun setProgress(progress: Double) {
        this.progress = progress
        if (isVisible) {
            // At 1 or more, the bar shows the value and dismissal follows 200 ms later. A value
            // such as 0.5 only updates the bar.
            if (progress >= 1) {
                binding?.progressBar?.progress = progress.toFloat()
                // Complete: the dialog closes 200 ms later, and onDismiss runs onCompleteAction.
                mainHandler.postDelayed({ dismiss() }, 200)
            } else {
                binding?.progressBar?.progress = progress.toFloat()
            }
        } else {
            mainHandler.postDelayed(ProgressUpdater(this, progress), 200)
        }
    }

    /** Same as setProgress. */
    fun updateProgress(progress: Double) = setProgress(progress)

    /** Same as showDialog. */
    fun show() = showDialog()

    fun showDialog() {
        if (isVisible) return
        // Resetting progress here means a dialog reused after a finished download does not fire
        // onCompleteAction on its next dismiss unless it completes again.
        this.progress = 0.0
        show(fragmentManager, "")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState)

    override fun onDismiss(dialog: DialogInterface) {
        // Progress below 1, for example 0.4, closes the dialog without the completion callback.
        if (progress >= 1) {
            onCompleteAction?.invoke()
        }
    }

    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so it never closes this dialog; all other keys
        // pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
