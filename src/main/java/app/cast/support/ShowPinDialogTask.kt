/*
 * Callback used when a connection asks for a PIN. It opens EnterPinDialog on the foreground
 * activity and remembers that dialog in CastPlayerHolder.
 */
package app.cast.support

import androidx.fragment.app.FragmentActivity
import app.dispatch.PollingRunnable
import tracking.ForegroundTracker as ActivityTracker
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import java.util.ArrayList

/**
 * Type 0 shows the PIN entry dialog, and any other value builds an empty video browse adapter.
 */
internal class ShowPinDialogTask(private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val ctx = ActivityTracker.currentActivity()
                val existingDialog = CastPlayerHolder.pinDialog
                // A dialog opens only on a FragmentActivity, and only when no earlier dialog
                // exists or the earlier one is no longer showing.
                if (ctx is FragmentActivity && (existingDialog == null || existingDialog.dialog == null || !existingDialog.dialog!!.isShowing())) {
                    val dialog = EnterPinDialog()
                    // MediaCheckTask type 0 passes the entered pin to
                    // DeviceConnectionManager.sendPin.
                    dialog.onPinEntered = { pin -> MediaCheckTask(0).invoke(pin) }
                    dialog.onCancelAction = { PollingRunnable(2).run() }
                    dialog.show((ctx as FragmentActivity).getSupportFragmentManager(), "EnterPinDialog")
                    // Stored so the next call can see that this dialog is showing.
                    CastPlayerHolder.pinDialog = dialog
                }
                return Unit
            }
            else -> return VideoBrowseActivity.VideoAdapter(2131558895, ArrayList())
        }
    }
}
