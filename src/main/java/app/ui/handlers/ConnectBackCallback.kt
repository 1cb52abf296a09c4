/*
 * Back-press handler, enabled from construction, that closes the connect screen by finishing the
 * activity.
 */
package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.ConnectActivity

class ConnectBackCallback(val activity: ConnectActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
