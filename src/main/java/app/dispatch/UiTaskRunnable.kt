package app.dispatch

import android.os.Trace
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import app.command.ConnectSdkBridge
import casting.VolumeChangeListener
import com.applovin.impl.g4_2
import com.dalvevan.cast.universal.mirror.firetv.sender.Sender
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import com.inmobi.media.E1_2
import com.inmobi.media.T7_2
import com.inmobi.media.Ya_2
import org.json.JSONObject
import ui.SemanticsTracker

/**
 * target is cast to the type each opcode expects; a mismatch throws ClassCastException.
 */
class UiTaskRunnable(val target: Any?, val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            0 -> E1_2.a(this.target as E1_2)
            1 -> T7_2.b(this.target as T7_2)
            2 -> Ya_2.b(this.target as JSONObject)
            3 -> run {
                val tracker = this@UiTaskRunnable.target as SemanticsTracker
                // Each trace section is closed in finally so a throw leaves none open.
                Trace.beginSection("measureAndLayout")
                try {
                    tracker.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    tracker.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // Cleared only after both steps return; if either throws, the flag stays set.
                tracker.checkingForSemanticsChanges = false
            }
            4 -> {
                val uuid = target as String
                // An unknown session uuid makes this a no-op.
                val connectedSession = ConnectSdkBridge.sessions[uuid] ?: return
                val volumeControl = connectedSession.volumeControl
                volumeControl?.volumeUp(VolumeChangeListener(uuid))
            }
            5 -> Sender.flush(this.target as Sender)
            6 -> g4_2.b(this@UiTaskRunnable.target as g4_2)
            7 -> (target as WebView).destroy()
            8 -> {
                (target as VideoAudioPlayActivity).hideVolumeBar()
            }
            // The host activity is finished only once a purchase exists.
            9 -> if (SubscribeManager.hasAnyPurchase()) {
                (target as SubscribeGuideFragment).requireActivity().finish()
            }
            else -> run {
                val pinDialog = target as EnterPinDialog
                // The PIN field gets focus first so the keyboard has a target.
                pinDialog.binding?.etPin?.requestFocus()
                pinDialog.dialog?.window?.setSoftInputMode(5)
                val context = pinDialog.context
                val systemService = context?.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(pinDialog.binding?.etPin, 1)
            }
        }
    }
}
