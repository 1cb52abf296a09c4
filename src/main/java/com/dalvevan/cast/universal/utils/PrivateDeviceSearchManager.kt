/*
 * Collects devices reported by SSDP discovery into a process-wide map, keeping one entry per
 * device, and hands each new one to a background HandlerThread for storage. It also sends a
 * compact description of each new device to two analytics sinks. init must run first: it starts
 * the thread and creates handler, which onDeviceFound posts to. Discovery callbacks reach the
 * single private instance through DeviceSearchListener, and onDeviceFound is synchronized on that
 * instance so two concurrent reports cannot both pass the duplicate checks.
 */
package com.dalvevan.cast.universal.utils

import android.os.Handler
import android.os.HandlerThread
import androidx.core.os.bundleOf
import app.dispatch.BackgroundWorkTask
import app.dispatch.DeviceDbTask
import analytics.AnalyticsLogger
import ssdp.discovery.DeviceDescription
import ssdp.discovery.DiscoveryListener as GsonProvider
import ssdp.discovery.SsdpDiscovery
import network.NetworkMonitor
import com.dalvevan.cast.universal.CastApp
import remote.market.analytics.AnalyticsManager
import androidx.room.RoomDatabase

class PrivateDeviceSearchManager private constructor() {

    /**
     * Forwards every discovery report to the singleton and holds no state of its own.
     */
    private class DeviceSearchListener : GsonProvider {
        override fun onDeviceDiscovered(description: DeviceDescription) {
            instance.onDeviceFound(description)
        }
    }

    /**
     * Synchronized on the singleton, so the check-then-insert on devices is atomic against other
     * discovery callbacks.
     */
    @Synchronized
    private fun onDeviceFound(description: DeviceDescription) {
        //already known under this usn
        if (devices.containsKey(description.usn)) return
        // A device that announces itself again under a new usn is recognized by its friendlyName,
        // modelName and manufacturer; if all three are null on both sides they still compare
        // equal, and the report is dropped.
        for (data in devices.values) {
            //same device already known under another usn
            if (data.friendlyName == description.friendlyName
                && data.modelName == description.modelName
                && data.manufacturer == description.manufacturer
            ) {
                return
            }
        }
        // Only the host part of the location URL is kept; its port and path are discarded.
        val url = description.location.host
        // Fields map by position: serialNumber fills the modelNumber slot and presentationUrl
        // fills secProductCap, so stored and logged values follow that mapping.
        val data = DeviceData(
            description.usn,
            description.searchTarget,
            url,
            description.host,
            description.xmlContent,

            description.friendlyName,
            description.manufacturer,
            description.modelName,
            description.serialNumber, // modelNumber

            description.udn,

            description.presentationUrl
        )
        // Inserted before posting, so a repeat report with the same usn returns at the first check
        // even while the background task is still pending.
        devices[description.usn] = data
        // Runs on the handler thread, so init must already have assigned handler; otherwise the
        // lateinit access throws.
        handler.post(DeviceDbTask(data, 5))

        val logParams = bundleOf("device_info" to describeDevice(data))
        AnalyticsManager.logEvent("user_device_detail", logParams)
        AnalyticsLogger.log(logParams, "user_device_detail")

        //log webos
        run {
            val attributes: Map<String, String?>? = description.attributes
            // Because run is inline, each return in this block exits onDeviceFound itself; nothing
            // follows the block, so only the webOS logging is skipped.
            if ("urn:lge-com:service:webos-second-screen:1" != attributes?.get("serviceType")) return
            val manufacturer = attributes?.get("manufacturer") ?: "none"
            val supportMirror = attributes?.get("appCasting")
            // A missing appCasting value also yields "1", because only the exact string support
            // gives "0".
            val mirrorNotShow = if ("support" != supportMirror) "1" else "0"
            val supportAppcastingFeatures = attributes?.get("supportAppcastingFeatures") ?: "none"
            val modelNumber = attributes?.get("modelNumber") ?: "none"
            // For example, manufacturer LG with appCasting, supportAppcastingFeatures and
            // modelNumber all absent gives "LG~1~none~none".
            val source =
                "$manufacturer~$mirrorNotShow~$supportAppcastingFeatures~$modelNumber"
            val sourceOf100 =
                if (source.length > 100) source.substring(0, 100) else source
            val logParams = bundleOf("source" to sourceOf100)
            AnalyticsManager.logEvent("webos_appcasting_info", logParams)
            AnalyticsLogger.log(logParams, "webos_appcasting_info")
        }
    }

    data class DeviceData(
        @JvmField val uuid: String,
        @JvmField val filter: String,
        @JvmField val url: String,
        @JvmField val ipAddress: String,
        @JvmField val locationXML: String?,
        @JvmField val friendlyName: String?,
        @JvmField val manufacturer: String?,
        @JvmField val modelName: String?,
        @JvmField val modelNumber: String?,
        @JvmField val udn: String?,
        @JvmField val secProductCap: String?,
    ) {
        /**
         * Declared in the body, so it is left out of the equals, hashCode, toString and copy
         * generated for the data class; two entries differing only in state compare equal.
         */
        @JvmField
        var state: Int = 0
    }

    interface DeviceCallback {
        fun getDevices(): ArrayList<DeviceData>?

        fun onDevice(device: DeviceData)
    }

    abstract class UploadSearchedDeviceDatabase : RoomDatabase() {
        abstract fun deviceDao(): DeviceCallback

        /**
         * lazy caches the first deviceDao() result, and its default mode synchronizes that first
         * call.
         */
        val dao by lazy {
            deviceDao()
        }
    }

    companion object {

        /**
         * Created eagerly with the companion; DeviceSearchListener reaches it through this field.
         */
        private val instance = PrivateDeviceSearchManager()
        lateinit var searchedDeviceDB: UploadSearchedDeviceDatabase
        /**
         * Keyed by usn and filled by onDeviceFound; nothing in this class removes entries, so they
         * stay for the life of the process.
         */
        val devices = HashMap<String, DeviceData>()

        private val handlerThread = HandlerThread("private_device_search_handler_thread")
        lateinit var handler: Handler
        val listener: GsonProvider = DeviceSearchListener()

        fun init(app: CastApp) {
            // The thread must be started before its looper is read, because the looper does not
            // exist until the thread runs.
            handlerThread.start()
            handler = Handler(handlerThread.looper)
            // Queued first, so it runs on the thread ahead of any DeviceDbTask that onDeviceFound
            // posts later.
            handler.post(BackgroundWorkTask(app, 6))
            // The SSDP search runs while the phone is on Wi-Fi.
            NetworkMonitor.addListener(SsdpDiscovery.networkListener)
        }

        /**
         * Example: filter roku:ecp, manufacturer Roku, modelName null, modelNumber 3930X,
         * friendlyName Living Room and secProductCap null yield "3~Roku~X~3930X~Living Room~X".
         * Middle fields are added whole while the length is under 100, so they can push it past
         * 100; only the last two fields are clipped.
         */
        fun describeDevice(device: DeviceData): String {
            val targetId = when (device.filter) {
                "urn:dial-multiscreen-org:service:dial:1" -> "1"
                "upnp:rootdevice" -> "2"
                "roku:ecp" -> "3"
                "urn:lge-com:service:webos-second-screen:1" -> "4"
                "urn:samsung.com:device:RemoteControlReceiver:1" -> "5"
                else -> "X"
            }
            val value = StringBuilder(targetId)
            value.append("~").append(valueOrX(device.manufacturer))
            if (value.length < 100) {
                value.append("~").append(valueOrX(device.modelName))
            }
            if (value.length < 100) {
                value.append("~").append(valueOrX(device.modelNumber))
            }
            if (value.length < 100) {
                value.append("~").append(valueOrX(device.friendlyName))
            }
            if (value.length < 100) {
                value.append("~")
                // Unlike valueOrX, only null becomes X here; an empty secProductCap appends
                // nothing after the separator.
                val product = if (device.secProductCap == null) "X" else device.secProductCap
                // Clips to exactly 100 characters: at length 96 after the separator, a
                // 10-character value is cut to its first 4 characters.
                if (100 < value.length + product.length) {
                    val subRemaining = product.substring(0, 100 - value.length)
                    value.append(subRemaining)
                } else {
                    value.append(product)
                }
            }
            // Only an unrecognized filter appends its raw text, again clipped so the total stays
            // within 100.
            if (targetId == "X" && value.length < 100) {
                value.append("~")
                val filter = device.filter
                if (100 < value.length + filter.length) {
                    value.append(filter.substring(0, 100 - value.length))
                } else {
                    value.append(filter)
                }
            }
            return value.toString()
        }

        /**
         * Null and empty both become X.
         */
        private fun valueOrX(value: String?): String {
            return if (value.isNullOrEmpty()) "X" else value
        }
    }
}
