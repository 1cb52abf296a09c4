package app.ui.dialog

import android.os.CountDownTimer
import com.dalvevan.cast.universal.ui.view.ConnectSuccessDialog

/** Closes the connect-success dialog when its animation has run, then runs the dialog's callback. */
class ConnectCountDownTimer(duration: Long, private val dialog: ConnectSuccessDialog) : CountDownTimer(duration, duration) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        dialog.dismissAllowingStateLoss()
        dialog.callback?.invoke()
    }
}
