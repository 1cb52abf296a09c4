/*
 * Kind 0 passes ConnectActivity's loading view a visible flag that is true only for CONNECTED,
 * along with 2000 ms and a LoadingDoneAction carrying the state. Other kinds open
 * GoogleDriveActivity's download dialog when the view state is START and ignore every other state.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import loading.LoadingDoneAction
import device.ConnectionState
import app.drive.ViewState
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity

class ConnectStateObserver(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val state = data as ConnectionState
                (activity as ConnectActivity).binding.loadingView.setLoadingVisible(
                    state == ConnectionState.CONNECTED, 2000L,
                    LoadingDoneAction(1, activity, state))
            }
            else -> {
                val state = data as ViewState
                if (state == ViewState.START) (activity as GoogleDriveActivity).downloadDialog.show()
            }
        }
    }
}
