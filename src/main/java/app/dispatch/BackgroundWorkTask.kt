/*
 * Runs one of two background jobs chosen by kind. The first cancels a Samsung TV service's pairing
 * timer. Every other kind opens the Room database of searched devices, loads its rows into
 * PrivateDeviceSearchManager's shared devices map, and registers that manager's listener with SSDP
 * discovery. This job is the place here that sets searchedDeviceDB.
 */
package app.dispatch

import android.util.Log
import androidx.room.Room
import app.responses.SamsungTvService
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager
import ssdp.discovery.SsdpDiscovery

/** Consolidates small background-work [Runnable]s. */
class BackgroundWorkTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_CANCEL_PAIRING -> {
                val service = target as SamsungTvService
                val timer = service.pairingTimer
                if (timer != null) {
                    timer.cancel()
                    // The timer is nulled after cancel, so running this job again does nothing and
                    // a new pairing timer can be stored.
                    service.pairingTimer = null
                }
            }
            else -> { // any other kind: device history store init+load
                val app = target as CastApp
                try {
                    val database = Room.databaseBuilder(
                        app,
                        PrivateDeviceSearchManager.UploadSearchedDeviceDatabase::class.java,
                        "upload_devices.db",
                    )
                    // If the schema version changes with no migration, Room drops and recreates
                    // the tables, so stored devices are lost instead of the open failing. The next
                    // line does the same for downgrades.
                    database.fallbackToDestructiveMigration()
                    database.fallbackToDestructiveMigrationOnDowngrade()
                    val built = database.build()
                    PrivateDeviceSearchManager.searchedDeviceDB = built
                    // A null result from the DAO is treated as an empty list.
                    val deviceList = built.dao.getDevices() ?: arrayListOf()
                    val iterator = deviceList.iterator()
                    while (iterator.hasNext()) {
                        val data = iterator.next()
                        val devices = PrivateDeviceSearchManager.devices
                        // The map is keyed by uuid, so when two rows share a uuid, only the last
                        // one read is kept.
                        devices.put(data.uuid, data)
                    }
                } catch (e3: Exception) {
                    // Any failure while building or loading is only logged. Devices already put
                    // stay in the map, and the listener below is still registered.
                    Log.e("PrivateDeviceSearchMana", "Database operation failed", e3)
                }
                val listeners = SsdpDiscovery.listeners
                val listener = PrivateDeviceSearchManager.listener
                // This guard keeps a repeated run from adding the same listener twice.
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }
        }
    }

    private companion object {
        const val KIND_CANCEL_PAIRING = 2
        // any other kind = upload/device history store init+load
    }
}
