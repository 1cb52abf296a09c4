/*
 * Runs one UI action on the target object, chosen by opcode; the target's type must match that
 * opcode's cast. Opcode 4 raises the volume on the session named by a uuid. Other opcodes flush a
 * sender, destroy a WebView, hide a volume bar or close the subscribe guide. Any unmatched opcode
 * focuses the PIN field of an EnterPinDialog and asks for the soft keyboard.
 */
package app.dispatch

import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import app.command.ConnectSdkBridge
import app.command.VolumeDownListener as VolumeChangeListener
import com.dalvevan.cast.universal.mirror.firetv.sender.Sender
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import com.dalvevan.cast.universal.ui.view.EnterPinDialog

class UiTaskRunnable(val target: Any?, val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            4 -> {
                val uuid = target as String
                // An unknown uuid, or a session without volume control, ends the action silently.
                val connectedSession = ConnectSdkBridge.sessions[uuid] ?: return
                val volumeControl = connectedSession.volumeControl
                volumeControl?.volumeUp(VolumeChangeListener(uuid))
            }
            5 -> Sender.flush(this.target as Sender)
            7 -> (target as WebView).destroy()
            8 -> {
                (target as VideoAudioPlayActivity).hideVolumeBar()
            }
            // The guide's activity closes only once some purchase exists; otherwise nothing
            // happens.
            9 -> if (SubscribeManager.hasAnyPurchase()) {
                (target as SubscribeGuideFragment).requireActivity().finish()
            }
            else -> run {
                val pinDialog = target as EnterPinDialog
                pinDialog.binding?.etPin?.requestFocus()
                pinDialog.dialog?.window?.setSoftInputMode(5)
                val context = pinDialog.context
                val systemService = context?.getSystemService("input_method")
                // A dialog already gone has no context: then there is no keyboard to show.
                (systemService as? InputMethodManager)?.showSoftInput(pinDialog.binding?.etPin, 1)
            }
        }
    }
}
