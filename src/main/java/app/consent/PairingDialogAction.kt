/*
 * Switches the UI from loading to PIN entry when pairing begins. It dismisses the loading dialog
 * and adds an EnterPinDialog whose entry and cancel handlers are both built with 3.
 */
package app.consent

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.cast.ui.CancelHandler
import app.codec.PinEnteredHandler
import app.function.Func0
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import com.dalvevan.cast.universal.ui.view.LoadingDialog

class PairingDialogAction(private val loadingDialog: LoadingDialog, private val fragmentActivity: FragmentActivity) : Func0{
    override fun invoke() {
        Log.i("StatusUtil", "pairing")
        loadingDialog.dismiss()

        val enterPinDialog = EnterPinDialog()
        with(enterPinDialog) {
            onPinEntered = PinEnteredHandler(3)
            onCancelAction = CancelHandler(3)
        }
        val fragmentManager = fragmentActivity.supportFragmentManager
        val tag = enterPinDialog.dialogTag
        // The dialog is added only when no fragment holds its tag and the state isn't saved.
        // Repeated calls therefore don't stack dialogs, and nothing is committed after the state
        // is saved.
        if (fragmentManager.findFragmentByTag(tag) == null && !fragmentManager.isStateSaved) {
            fragmentManager.beginTransaction().apply {
                add(enterPinDialog, tag)
                commitAllowingStateLoss()
            }
        }
    }


}
