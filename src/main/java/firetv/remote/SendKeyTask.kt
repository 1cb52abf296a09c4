/*
 * Looks up the remote API's action name for one Android key code and sends it to the TV's command
 * endpoint as a request with no body and isGet false. The request carries the device's stored
 * client token through headers(deviceId), and its reply goes to a ResponseCallback that has no
 * caller callback.
 */
package firetv.remote

import android.view.KeyEvent
import app.callback.ResponseCallback

/** Presses a remote key ([keyCode], an Android key code) on the Fire TV at [ip]. */
class SendKeyTask(private val ip: String, private val keyCode: Int, private val deviceId: String) : Runnable {
    override fun run() {
        // A key code with no entry in ACTIONS, for example KEYCODE_A, sends nothing and the task
        // simply ends.
        val action = ACTIONS[keyCode] ?: return
        HttpClientHolder.send(
            false, "https://$ip:8080/v1/FireTV?action=$action", HttpsRemoteController.headers(deviceId), null,
            ResponseCallback(1, ip, null)
        )
    }

    /**
     * One map serves every task; KEYCODE_DPAD_CENTER and KEYCODE_ENTER both press select, and
     * KEYCODE_POWER maps to sleep.
     */
    companion object {
        /** The remote API's action for each key. */
        private val ACTIONS = mapOf(
            KeyEvent.KEYCODE_DPAD_UP to "dpad_up",
            KeyEvent.KEYCODE_DPAD_DOWN to "dpad_down",
            KeyEvent.KEYCODE_DPAD_LEFT to "dpad_left",
            KeyEvent.KEYCODE_DPAD_RIGHT to "dpad_right",
            KeyEvent.KEYCODE_DPAD_CENTER to "select",
            KeyEvent.KEYCODE_ENTER to "select",
            KeyEvent.KEYCODE_HOME to "home",
            KeyEvent.KEYCODE_BACK to "back",
            KeyEvent.KEYCODE_MENU to "menu",
            KeyEvent.KEYCODE_VOLUME_UP to "volume_up",
            KeyEvent.KEYCODE_VOLUME_DOWN to "volume_down",
            KeyEvent.KEYCODE_VOLUME_MUTE to "mute",
            KeyEvent.KEYCODE_POWER to "sleep"
        )
    }
}
