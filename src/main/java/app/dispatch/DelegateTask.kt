/*
 * Runs a deferred UI action chosen by kind: it either reports a pairing failure to a TV service's
 * listener or shows a tips dialog of a given type over an activity. Kinds other than 2 and 4 do
 * nothing.
 */
package app.dispatch

import androidx.fragment.app.FragmentActivity
import com.dalvevan.cast.universal.ui.view.AirPlayOffPasswdTipsDialog
import com.connectsdk.service.command.ServiceCommandError
import app.responses.SonyTvService

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class DelegateTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // Nothing happens when the service has no listener, and the service itself is passed
            // back as the source of the failure.
            2 -> (target as SonyTvService).listener?.onPairingFailed(
                target, arg as ServiceCommandError
            )
            4 -> {
                val fragment = AirPlayOffPasswdTipsDialog()
                val tool = (arg as FragmentActivity).supportFragmentManager
                fragment.type = target as AirPlayOffPasswdTipsDialog.Type
                val tag = fragment.dialogTag
                // Checking the tag first keeps repeated runs from stacking duplicate dialogs.
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // was saved.
                if (tool.findFragmentByTag(tag) == null) {
                    tool.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
                }
            }
        }
    }
}
