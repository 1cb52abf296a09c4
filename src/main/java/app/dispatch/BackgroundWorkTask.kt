package app.dispatch

import android.util.Log
import app.m3u8.M3U8VodLooper
import app.responses.SamsungTvService
import app.video.fetch.DataStores
import com.applovin.impl.d1_2
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager
import com.inmobi.media.A7_2
import com.inmobi.media.V8_2
import com.vungle.ads.internal.presenter.e_2
import java.net.HttpURLConnection
import ssdp.discovery.SsdpDiscovery

/** Consolidates small background-work [Runnable]s. */
class BackgroundWorkTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            KIND_AD_ICONS -> A7_2.a(target as A7_2)
            KIND_YANDEX_CONFIG -> V8_2.A(target as V8_2)
            KIND_CANCEL_PAIRING -> {
                val service = target as SamsungTvService
                val timer = service.pairingTimer
                // Cancelling and nulling the timer makes repeated runs no-ops and lets a later
                // pairing start a fresh timer.
                if (timer != null) {
                    timer.cancel()
                    service.pairingTimer = null
                }
            }
            KIND_M3U8_LOOPER -> {
                val looper = target as M3U8VodLooper
                val url = looper.url
                var connection: HttpURLConnection? = null
                try {
                    connection = looper.openConnection(url)
                    // Only an HTTP 200 response is parsed. Other codes fall through to cleanup and
                    // the callback with nothing read.
                    if (connection != null && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        looper.readPlaylist(connection.getInputStream(), url)
                    }
                } catch (t: Exception) {
                    // Errors are logged, not rethrown, so the callback below still runs.
                    Log.e("M3U8VodLooper", "downloadM3U8File failed!!", t)
                } finally {
                    if (connection != null) {
                        // a failure while closing the stream skips the disconnect
                        try {
                            val inputStream = connection.getInputStream()
                            if (inputStream != null) {
                                inputStream.close()
                            }
                            connection.disconnect()
                        } catch (e: Exception) {
                        }
                    }
                }
                // The callback runs after every attempt, success or failure, with whatever
                // looper.result holds at that point.
                val scheduler = looper.callback
                if (scheduler != null) {
                    scheduler.onComplete(looper.result)
                }
            }
            KIND_UPLOAD_SCHED -> d1_2.e(target as d1_2)
            KIND_CONSENT_CHECK -> e_2.d(target as e_2)
            else -> { // any other kind: device history store init+load
                val app = target as CastApp
                try {
                    val database = DataStores.databaseBuilder(
                        app,
                        PrivateDeviceSearchManager.UploadSearchedDeviceDatabase::class.java,
                        "upload_devices.db",
                    )
                    // These builder settings apply before build(): no migration is required, and
                    // destructive migration is allowed on downgrade.
                    database.requireMigration = false
                    database.allowDestructiveMigrationOnDowngrade = true
                    val built = database.build()
                    // The store is published before devices are read, so later inserts can use it
                    // even if loading the list throws.
                    PrivateDeviceSearchManager.searchedDeviceDB = built
                    val deviceList = built.dao.value.getDevices()
                    val iterator = deviceList.iterator()
                    while (iterator.hasNext()) {
                        val data = iterator.next()
                        val devices = PrivateDeviceSearchManager.devices
                        // Entries are keyed by uuid, so a duplicate uuid keeps only the last
                        // record read.
                        devices.put(data.uuid, data)
                    }
                } catch (e3: Exception) {
                    Log.e("PrivateDeviceSearchMana", "Database operation failed", e3)
                }
                // This runs even if store setup failed. The contains check keeps the listener
                // registered only once across repeated runs.
                val listeners = SsdpDiscovery.listeners
                val listener = PrivateDeviceSearchManager.listener
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }
        }
    }

    private companion object {
        const val KIND_AD_ICONS = 0
        const val KIND_YANDEX_CONFIG = 1
        const val KIND_CANCEL_PAIRING = 2
        const val KIND_M3U8_LOOPER = 3
        const val KIND_UPLOAD_SCHED = 4
        const val KIND_CONSENT_CHECK = 5
        // any other kind = upload/device history store init+load
    }
}
