package loading

import android.app.Activity
import device.ConnectionState

/**
 * Runs when the connect screen's loading indicator is done (kind 1): a connected TV closes the
 * screen with RESULT_OK; any other outcome leaves it open for another try.
 */
class LoadingDoneAction(private val kind: Int, private val activity: Activity, private val state: ConnectionState) : () -> Unit {
    override fun invoke() {
        if (state == ConnectionState.CONNECTED) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
