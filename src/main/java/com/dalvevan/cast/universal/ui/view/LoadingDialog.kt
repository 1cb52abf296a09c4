/*
 * Shows a fixed-size spinner dialog that ignores outside touches and, when armed, polls purchase
 * status over ten seconds. enableAutoStart must be called before the view is created, because
 * onViewCreated checks it to start the timer. Each tick asks SubscribeManager to refresh. When the
 * timer finishes, it runs the timeout callback and dismisses the dialog. Cancelling the dialog
 * only notifies the listener, and destroying the view or dismissing stops both the timer and the
 * spinner.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.DialogLoadingBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.common.ui.BaseBindingDialog
import app.cast.util.cancelAnimation
import app.cast.util.spinView

class LoadingDialog : BaseBindingDialog<DialogLoadingBinding>() {
    private var timeoutCallback: (() -> Unit)? = null
    private var listener: (() -> Unit)? = null
    /**
     * Read only in onViewCreated, so arming it after the view exists does not start the timer for
     * that view.
     */
    private var timerArmed = false
    private val TAG = "LoadingDialog"
    override val height: Int get() {
        return resources.getDimension(R.dimen.dp_180).toInt()
    }

    override val width: Int get() {
        return resources.getDimension(R.dimen.dp_180).toInt()
    }

    /**
     * 自动开始轮询模式:
     * - 在 onViewCreated 中自动启动倒计时
     */
    fun enableAutoStart() {
        timerArmed = true
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun setTimeoutCallback(callback: (() -> Unit)?) {
        timeoutCallback = callback
    }

    /**
     * Adds the dialog only when no fragment with this tag is present, so repeated calls do not
     * stack dialogs. commit(true) allows the commit even after state is saved.
     */
    fun showIfAbsent(manager: FragmentManager) {
        if (manager.findFragmentByTag(TAG) == null) {
            manager.commit(true) {
                add(this@LoadingDialog, TAG)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        /**
         * 通知页面结束,显示由调用方来决定,这里只通知结果,不管页面的表现
         */
        dialog?.setOnCancelListener { listener?.invoke() }
        binding?.ivLoading?.spinView(1000)

        /**
         * 内部自己消化 5s 轮询,不通知外面
         */
        if (timerArmed) {
            timeoutTimer.start()
        }
    }


    /**
     * With a 10000 ms total and a 5000 ms interval, onTick fires at start and near the five-second
     * mark, then onFinish fires at ten seconds.
     */
    private val timeoutTimer = object : CountDownTimer(10000, 5000) {
        override fun onTick(millisUntilFinished: Long) {
            SubscribeManager.refreshPurchaseStatus()
        }

        override fun onFinish() {
            timeoutCallback?.invoke()
            this@LoadingDialog.dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled here and in onDismiss because either can come first, so onFinish does not run
        // the timeout callback after teardown.
        timeoutTimer.cancel()
        binding?.ivLoading?.cancelAnimation()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timeoutTimer.cancel()
        binding?.ivLoading?.cancelAnimation()
    }
}
