package app.consent

import androidx.lifecycle.G_2
import app.cast.ui.LazyInitializer
import app.lambdas.StoreInitializer
import java.util.concurrent.CopyOnWriteArrayList

object LiveDataStore {
    /**
     * Reads iterate over a snapshot, so adds during iteration do not throw.
     */
    val pairedDevices = CopyOnWriteArrayList<String>()
    val pairedDevicesWithListeners = lazy(StoreInitializer(3))
    val pairedDevicesLiveData = G_2<CopyOnWriteArrayList<String>>()
    val connectedLiveData = G_2<Boolean>()
    val connected = lazy(LazyInitializer(5))


}
