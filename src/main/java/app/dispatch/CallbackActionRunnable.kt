/*
 * Runs one of two deferred UI or remote actions chosen by opcode, casting target and argument to
 * the types that branch needs. Opcode 5 animates a MiniPlayerView and hands a LazyAction to its
 * hide listener; opcode 9 posts a "back" key-down JSON command to a device. Any other opcode does
 * nothing.
 */
package app.dispatch

import app.cast.util.animateTranslation
import app.media.cast.LazyAction
import app.ui.dialog.MiniPlayerHideListener
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverCallback
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import firetv.remote.HttpsRemoteController
import org.json.JSONException

class CallbackActionRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            5 -> {
                target as MiniPlayerView
                // The animation keeps the current X, keeps X as the end value and sets Y to 1000f,
                // passing 200 and the listener along with them.
                target.animateTranslation(target.translationX, target.translationY, target.translationX, 1000f, 200, MiniPlayerHideListener(target, argument as LazyAction))
            }
            9 -> {
                val payload = "{" +
                    "\"speed\":1," + "\"keyAction\":{\"keyActionType\":\"keyDown\"}," +
                    "\"durationInSeconds\":10," + "\"direction\":\"back\"" + "}"
                // Target is the device IP and argument is the token; both are also passed into the
                // callback.
                val ip = target as String
                val token = argument as String
                try {
                    HttpsRemoteController.postCommand(token, ip, payload, FireReceiverCallback(1, token, ip))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
