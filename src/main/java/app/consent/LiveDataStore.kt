package app.consent

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CopyOnWriteArrayList

object LiveDataStore {
    /**
     * Reads iterate over a snapshot, so adds during iteration do not throw.
     */
    @JvmField
    val pairedDevices = CopyOnWriteArrayList<String>()
    val pairedDevicesLiveData = MutableLiveData<CopyOnWriteArrayList<String>>()
    val connectedLiveData = MutableLiveData<Boolean>()

    /** Whether the log panel's recording runs; its START/STOP label reads this. */
    var started = false


}
