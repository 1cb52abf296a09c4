package app.responses

import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.view.AutoConnectFailDialog

/**
 * The step after a failed app-link connect (kind 6, the only kind callers pass): the waiting
 * dialog closes and the failure dialog names the TV; the connect screen stays open for a manual
 * pick.
 */
class PlayStateRunnable(private val activity: ConnectActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.autoConnectDialog?.dismissAllowingStateLoss()
        AutoConnectFailDialog().showDialog(activity.supportFragmentManager, activity.intent.getStringExtra("AUTO_CONNECT_DEVICE") ?: "")
    }
}
