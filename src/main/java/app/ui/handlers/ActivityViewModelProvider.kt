/*
 * Returns a value for one of five activities, chosen by type. For the connect screen it
 * disconnects every device that is pairing or connected and returns Unit; for the others it
 * returns the activity's view model. Each view model comes from a ViewModelProvider built on the
 * activity's own store, factory and creation extras, so repeated calls while the store lives
 * return the same instance.
 */
package app.ui.handlers

import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import device.ConnectionState
import app.cast.viewmodel.DirectMirrorViewModel
import app.cast.viewmodel.ImageBrowseViewModel
import app.cast.viewmodel.PlayStatusViewModel
import app.cast.viewmodel.VideoPlayViewModel

/** Disconnects pending devices or provides an activity's view model, selected by [type]. */
class ActivityViewModelProvider(private val activity: BaseStyleActivity<*>, private val type: Int) : () -> Any {
    /**
     * Callers get Unit for type 0 and a ViewModel for every other type, so the caller must cast
     * the result.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val connectActivity = activity as ConnectActivity
                // Devices in either the PAIRING or the CONNECTED state are each disconnected;
                // devices in other states are left alone.
                for (deviceInfo in connectActivity.getViewModel().getDevicesByStatus(ConnectionState.PAIRING, ConnectionState.CONNECTED)) {
                    connectActivity.getViewModel().disconnectDevice(deviceInfo)
                }
                Unit
            }

            1 -> {
                val directMirrorActivity = activity as DirectMirrorActivity
                ViewModelProvider(directMirrorActivity.viewModelStore, directMirrorActivity.defaultViewModelProviderFactory, directMirrorActivity.defaultViewModelCreationExtras)[DirectMirrorViewModel::class.java]
            }

            2 -> {
                val imageBrowseActivity = activity as ImageBrowseActivity
                ViewModelProvider(imageBrowseActivity.viewModelStore, imageBrowseActivity.defaultViewModelProviderFactory, imageBrowseActivity.defaultViewModelCreationExtras)[ImageBrowseViewModel::class.java]
            }

            3 -> {
                val videoPlayActivity = activity as VideoAudioPlayActivity
                ViewModelProvider(videoPlayActivity.viewModelStore, videoPlayActivity.defaultViewModelProviderFactory, videoPlayActivity.defaultViewModelCreationExtras)[VideoPlayViewModel::class.java]
            }

            else -> {
                // Any type other than 0 to 3 lands here and expects a WebPlayActivity.
                val webPlayActivity = activity as WebPlayActivity
                ViewModelProvider(webPlayActivity.viewModelStore, webPlayActivity.defaultViewModelProviderFactory, webPlayActivity.defaultViewModelCreationExtras)[PlayStatusViewModel::class.java]
            }
        }
    }
}
