/*
 * Prepares and starts device discovery as a Runnable. It first restores a saved string map into
 * TokenCache2, then fills ConnectSdkController.handlersByType for every device type regardless of
 * enabledTypes. Only after that does it register services and the discovery listener and start the
 * scan. Because of this order, a handler already exists for any device that discovery reports and
 * connect later uses.
 */
package device.connect

import app.cast.util.PreferenceStore
import app.cast.util.gson
import app.responses.NetCastService
import app.responses.RokuService
import app.responses.RokuMediaService
import app.responses.SamsungTvService
import app.responses.SonyServiceBase
import app.responses.SonyTvService
import app.responses.TizenConnection
import app.responses.WebAppSessionService
import com.dalvevan.cast.universal.CastApp
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.google.gson.reflect.TypeToken
import device.command.CastCommandHandler
import device.command.KeyCommandHandler
import device.DeviceType

/**
 * Loads the cached token map, installs a handler for every device type, then registers the
 * services for enabledTypes and starts discovery. pairingServices lists the services that connect
 * without pairing.
 */
class DiscoveryStartTask(val app: CastApp, val enabledTypes: ArrayList<DeviceType>, val pairingServices: ArrayList<out Class<*>>):Runnable {
    override fun run() {
        // The store is assigned before reading, so TokenCache2 has it even when the saved value is
        // empty or unreadable.
        TokenCache2.spUtils = PreferenceStore(app,"UNIVERSAL_CONNECT_CACHE_EVENT")
        val json = TokenCache2.spUtils.getString("UNIVERSAL_CACHE_DEVICE", "")
        try {
            if (json.isNotEmpty()) {
                // A parse failure, a null result or an empty map all yield null, which leaves
                // TokenCache2.localTokenCache unchanged. The outer catch covers failures outside
                // the parse.
                val localTokenCache2 = try {
                    // The anonymous TypeToken subclass keeps the generic map type at runtime, so
                    // Gson builds a LinkedHashMap of strings.
                    val t = object : TypeToken<LinkedHashMap<String, String>>() {}.type
                    val fromJson:LinkedHashMap<String,String>? = gson.fromJson<LinkedHashMap<String, String>>(json, t)
                    if (fromJson != null && fromJson.isNotEmpty()) {
                       fromJson
                    } else null

                }catch (e: java.lang.Exception){
                    e.printStackTrace()
                    null
                }
                if (!localTokenCache2.isNullOrEmpty()) {
                    TokenCache2.localTokenCache = localTokenCache2
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Handlers are installed for every type, including those not in enabledTypes. Each
        // assignment overwrites any earlier handler stored under the same type.
        val handlersByType = ConnectSdkController.handlersByType
        val enabledWebOS = DeviceType.LG_WEBOS

        val enabledTizen = DeviceType.SAMSUNG_TIZEN
        handlersByType[enabledTizen] = KeyCommandHandler(enabledTizen)

        val enabledRoku = DeviceType.ROKU
        handlersByType[enabledRoku] = KeyCommandHandler(enabledRoku)

        val enableDLNA = DeviceType.DLNA
        handlersByType[enableDLNA] = KeyCommandHandler(enableDLNA)

        val webOsHandler = KeyCommandHandler(enabledWebOS)
        handlersByType[enabledWebOS] = webOsHandler

        val enabledNetcast = DeviceType.LG_NetCAST
        // This is the only CastCommandHandler; every other type installed here gets a
        // KeyCommandHandler instance.
        handlersByType[enabledNetcast] = CastCommandHandler()

        // Apple devices share the webOS handler instance
        handlersByType[DeviceType.APPLE] = webOsHandler

        val enableSamsungLegacy = DeviceType.SAMSUNG_LEGACY
        handlersByType[enableSamsungLegacy] = KeyCommandHandler(enableSamsungLegacy)

        val enabledVizio = DeviceType.VIZIO
        handlersByType[enabledVizio] = KeyCommandHandler(enabledVizio)

        val enabledSonyLegacy = DeviceType.SONY_LEGACY
        handlersByType[enabledSonyLegacy] = KeyCommandHandler(enabledSonyLegacy)

        DiscoveryManager.init(app)

        // If getInstance returns null, the safe calls skip all registration and discovery never
        // starts, with no error raised.
        val dm = DiscoveryManager.getInstance()
        dm?.setPairingLevel(DiscoveryManager.PairingLevel.ON)
        // Each enabled type registers its service with the SSDP provider. The third argument is
        // whether that service class appears in pairingServices.
        if (enabledTypes.contains(enabledWebOS)) {
            // LGWebOS TV
            dm?.registerDeviceService(
                WebAppSessionService::class.java,
                SSDPDiscoveryProvider::class.java,
                pairingServices.contains(WebAppSessionService::class.java)
            )
            // This extra registration happens only when the class is in pairingServices, so its
            // third argument here is always true.
            if(pairingServices.contains(SonyServiceBase::class.java))
                dm?.registerDeviceService(
                SonyServiceBase::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(SonyServiceBase::class.java))
        }
        if (enabledTypes.contains(enabledNetcast)) {
            dm?.registerDeviceService(NetCastService::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(NetCastService::class.java))
        }
        if (enabledTypes.contains(enableSamsungLegacy)) {
            dm?.registerDeviceService(TizenConnection::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(TizenConnection::class.java)
            )
        }
        if (enabledTypes.contains(enabledTizen)) {
            dm?.registerDeviceService(SamsungTvService::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(SamsungTvService::class.java)
            )
        }
        if (enabledTypes.contains(enableDLNA)) {
            dm?.registerDeviceService(SonyServiceBase::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(SonyServiceBase::class.java)
            )
        }


        if (enabledTypes.contains(enabledRoku)) {
            dm?.registerDeviceService(RokuMediaService::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(RokuMediaService::class.java)
            )
        }
        if (enabledTypes.contains(enabledVizio)) {
            dm?.registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(RokuService::class.java))
        }
        if (enabledTypes.contains(enabledSonyLegacy)) {
            dm?.registerDeviceService(SonyTvService::class.java, SSDPDiscoveryProvider::class.java,
                pairingServices.contains(SonyTvService::class.java)
            )
        }

        // The listener is added before start, so results from the first scan reach
        // ConnectSdkController.
        dm?.addListener(ConnectSdkController.discoveryListener)
        dm?.start()
    }
}
