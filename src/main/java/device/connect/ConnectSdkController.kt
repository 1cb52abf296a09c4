/*
 * Tracks devices found by Connect SDK discovery, wraps them as DeviceEntry objects and reports
 * discovery, status and error events to a single listener. DiscoveryListener classifies each
 * device with detectType, keeps the supported ones in devicesByUuid and emits NEW_DEVICE,
 * UPDATE_DEVICE, LOST_DEVICE or ERROR events. connect copies an entry into devicesByIp and
 * attaches DeviceListener, whose callbacks find the entry again by IP address, so only devices
 * passed to connect yield status events. sendCommand and connect look up a CommandHandler by type
 * in handlersByType, which must be filled before devices are connected, or commands are dropped.
 */
package device.connect

import android.os.HandlerThread
import app.devices.DeviceManager.DeviceListener as DeviceEventDispatcher
import com.connectsdk.service.DeviceService
import app.responses.SonyServiceBase
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import device.ConnectionState
import device.DeviceEvent
import device.ErrorType
import device.DeviceBackend
import device.DeviceType

object ConnectSdkController : DeviceBackend {
        /**
         * Returns the object itself, so the nested listener classes can call notifyStatus through
         * it.
         */
        val instance: ConnectSdkController get() = this
        var listener: DeviceEventDispatcher? = null
        val handlerThread: HandlerThread = HandlerThread("ConnectSdkControlImpl", Thread.MAX_PRIORITY)
        /**
         * Filled by DiscoveryListener with entries of supported types, keyed by device uuid;
         * iteration follows the order in which devices were first seen or last updated.
         */
        val devicesByUuid = LinkedHashMap<String, DeviceEntry>()
        /**
         * Keyed by IP address. This object adds to it only in connect and removes nothing from it.
         * DeviceListener and notifyStatus resolve devices through this map.
         */
        val devicesByIp = LinkedHashMap<String, DeviceEntry>()
        /**
         * Maps each type to the handler that sendCommand dispatches to. connect and disconnect
         * reach the device only when its type has an entry here.
         */
        val handlersByType: LinkedHashMap<DeviceType, CommandHandler> = LinkedHashMap()
        val discoveryListener:DiscoveryListener = DiscoveryListener()
        val deviceListener:DeviceListener = DeviceListener()
        /**
         * Serialises the device to JSON, upper-cases it and searches the whole text for marker
         * words, so matching ignores case and can hit any field. Checks run in order and the first
         * hit wins. A text holding both words of a two-word test is classified by the earlier
         * branch, so the later branches that require one word without the other only see the
         * remaining devices. Returns null when nothing matches, and the callers then drop the
         * device.
         */
        fun detectType(device: ConnectableDevice):DeviceType? {
            val string = device.toJSONObject().toString().uppercase()
            if (string.contains("SAMSUNG") && string.contains("TIZEN"))
                return DeviceType.SAMSUNG_TIZEN
            if (string.contains("ROKU"))
                return DeviceType.ROKU
            if (string.contains("LG") && string.contains("WEBOS")) {
                val service = device.service
                // Within this branch, an instance check on the service object overrides the text
                // match and yields DLNA.
                return if (service is SonyServiceBase)
                    DeviceType.DLNA
                else
                    DeviceType.LG_WEBOS
            }
            if (string.contains("AIRPLAY"))
                return DeviceType.APPLE
            if (string.contains("SAMSUNG") && !string.contains("TIZEN"))
                return DeviceType.SAMSUNG_LEGACY
            if (string.contains("LG") && !string.contains("WEBOS"))
                return DeviceType.LG_NetCAST
            if (string.contains("VIZIO"))
                return DeviceType.VIZIO

            if (string.contains("SONY CORPORATION"))
                return DeviceType.SONY_LEGACY
            // Fallback that relies only on the service class, for devices whose text matched no
            // marker.
            if (device.service is SonyServiceBase)
                return DeviceType.DLNA
            return null
        }
        @JvmField
        val supportedTypes = ArrayList<DeviceType>()

        // The same state under the names CastApp uses.
        val deviceTypes: ArrayList<DeviceType> get() = supportedTypes
        val workThread: HandlerThread get() = handlerThread
        /**
         * Delegates to the property reference, so reading or assigning eventListener reads or
         * assigns listener itself.
         */
        var eventListener: DeviceEventDispatcher? by ::listener
        /**
         * Aliases devicesByIp, not devicesByUuid, so it holds only devices passed to connect.
         */
        val connectedDevices: LinkedHashMap<String, DeviceEntry> get() = devicesByIp

        class DiscoveryListener: DiscoveryManagerListener {
            override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                // Devices missing a uuid, IP address or friendly name are ignored, as are
                // unclassified or unsupported ones.
                if (device == null || device.uuid == null || device.ipAddress == null || device.friendlyName==null)
                    return
                val type = detectType(device) ?: return
                if (!supportedTypes.contains(type)) {
                    return
                }
                val deviceEntry = DeviceEntry(type, device)
                // Only the first sighting of a uuid is stored and announced. Repeated adds for a
                // known uuid change nothing; later changes arrive through onDeviceUpdated.
                if(!devicesByUuid.containsKey(device.uuid)){
                    devicesByUuid[device.uuid] = deviceEntry

                    listener?.let {
                        it.handleEvent(
                            DeviceEvent(
                                DeviceEvent.Type.DISCOVERY_EVENT,
                                DeviceEvent.DiscoveryAction.NEW_DEVICE,
                                deviceEntry
                            ))
                    }

                }
            }

            override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                if (device == null || device.uuid == null || device.ipAddress == null || device.friendlyName==null)
                    return
                val type = detectType(device) ?: return
                if (!supportedTypes.contains(type)) {
                    return
                }
                // A fresh DeviceEntry is built on every update. devicesByIp is not touched here,
                // so a connected device keeps its earlier entry there.
                val deviceEntry = DeviceEntry(type, device)
                if(devicesByUuid.containsKey(device.uuid)){
                    devicesByUuid[device.uuid] ?: return
                        // Removing before putting moves the uuid to the end of the LinkedHashMap's
                        // insertion order. A plain put on an existing key would keep the key's old
                        // position.
                        devicesByUuid.remove(device.uuid)
                        devicesByUuid[device.uuid] = deviceEntry
                        listener?.let {
                            it.handleEvent(
                                DeviceEvent(
                                    DeviceEvent.Type.DISCOVERY_EVENT,
                                    DeviceEvent.DiscoveryAction.UPDATE_DEVICE,
                                    deviceEntry
                                )
                            )
                        }
                }
                else{
                    // An update for an unknown uuid is stored and announced as NEW_DEVICE.
                    devicesByUuid[device.uuid] = deviceEntry
                    listener?.let {
                        it.handleEvent(
                            DeviceEvent(
                                DeviceEvent.Type.DISCOVERY_EVENT,
                                DeviceEvent.DiscoveryAction.NEW_DEVICE,
                                deviceEntry
                            ))
                    }
                }

            }

            override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                if (device == null)
                    return
                // Removal needs only a uuid, so devices lacking an address or name can still be
                // dropped.
                if(device.uuid==null || device.uuid.isEmpty())
                    return;
                if(devicesByUuid.containsKey(device.uuid)){
                    devicesByUuid.remove(device.uuid)
                    listener?.let {
                        // The event carries the uuid string rather than the entry, which has just
                        // been removed.
                        it.handleEvent(
                            DeviceEvent(
                                DeviceEvent.Type.DISCOVERY_EVENT,
                                DeviceEvent.DiscoveryAction.LOST_DEVICE,
                                device.uuid
                            ))
                    }
                }
            }

            override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                listener?.let {
                    it.handleEvent(
                        DeviceEvent(
                            DeviceEvent.Type.DISCOVERY_EVENT,
                            DeviceEvent.DiscoveryAction.ERROR,
                            error
                        ))
                }
            }

        }
        class DeviceListener: ConnectableDeviceListener {
            override fun onDeviceReady(device: ConnectableDevice?) {
                // A null device maps to an empty address. That address matches no entry, because
                // connect refuses empty addresses, so no event is sent.
                instance.notifyStatus( device?.ipAddress?:"",ConnectionState.CONNECTED)
            }

            override fun onDeviceDisconnected(device: ConnectableDevice?) {
                instance.notifyStatus( device?.ipAddress?:"",ConnectionState.DISCONNECTED)
            }

            override fun onPairingRequired(
                device: ConnectableDevice?,
                service: DeviceService?,
                pairingType: DeviceService.PairingType?
            ) {
                // Pairing events are raised only for devices already stored by connect; any other
                // device returns silently. The PAIRING status goes out before REQUIRE_PAIRING,
                // which carries the pairing type.
                val deviceEntry : DeviceEntry = device?.let {
                    devicesByIp[it.ipAddress]
                }?:return
                instance.notifyStatus(deviceEntry.device.ipAddress,ConnectionState.PAIRING)
                listener?.let {
                    it.handleEvent(DeviceEvent(DeviceEvent.Type.DEVICE_CUSTOM_EVENT, DeviceEvent.CustomEvent.REQUIRE_PAIRING, pairingType))
                }
            }

            override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
                instance.notifyStatus( device?.ipAddress?:"",ConnectionState.DISCONNECTED)
                // Maps the error message text to an ErrorType. For example, a message of "BLOCKED"
                // becomes BLOCKED, while a null message or any unlisted text becomes
                // CONNECT_FAILED. DISCONNECTED has already been reported just above.
                val errorType : ErrorType = when (error?.message){
                    "TIME_OUT" ->ErrorType.TIME_OUT
                    "TYPE_UNAUTHORIZED" ->ErrorType.UNAUTHORIZED
                    "TOO_MANY_PAIRED_DEVICES" ->ErrorType.TOO_MANY_PAIRED_DEVICES
                    "BLOCKED" ->ErrorType.BLOCKED
                    else ->ErrorType.CONNECT_FAILED
                }
                // The payload is the stored entry, or null when the device never went through
                // connect.
                val deviceEventError = DeviceEvent(
                    DeviceEvent.Type.ERROR,
                    errorType,
                    devicesByIp[device?.ipAddress ?:""])
                listener?.let {
                    it.handleEvent(deviceEventError)
                }
            }

            override fun onCapabilityUpdated(
                device: ConnectableDevice?,
                addedCapabilities: MutableList<String>?,
                removedCapabilities: MutableList<String>?
            ) {
            }

        }

    /**
     * Emits a DEVICE_STATUS event carrying the entry stored for ip. Nothing is sent when the
     * address has no entry or no listener is set.
     */
    fun notifyStatus(ip:String, connectionState: ConnectionState){
        devicesByIp[ip]?.let {
            listener?.let {listener ->
                listener.handleEvent(DeviceEvent(DeviceEvent.Type.DEVICE_STATUS,connectionState,it))
            }
        }
    }
    /**
     * Ignores anything other than a DeviceEntry, entries with an empty IP address and types
     * without a handler. Otherwise it passes the call unchanged to the handler; the entry need not
     * be in devicesByIp.
     */
    override fun sendCommand(
        rawDevice: Any,
        command: DeviceEvent.Action?,
        arg: Any?
    ) {
        rawDevice.let {deviceEntry->
            if(deviceEntry is DeviceEntry){
                if(deviceEntry.device.ipAddress.isEmpty())
                    return
                handlersByType[deviceEntry.type]?.onCommand(deviceEntry,command,arg)
            }
        }
    }

    override fun connect(rawDevice: Any) {
        if(rawDevice is DeviceEntry){
            if(rawDevice.device.ipAddress.isEmpty())
                return
            // The entry is stored before the listener is attached and before connecting, so
            // DeviceListener callbacks and the final notifyStatus can resolve it by address.
            devicesByIp[rawDevice.device.ipAddress] = rawDevice
            rawDevice.device.addListener(deviceListener)
            // When the type has no handler, the device is not asked to connect, yet the listener
            // is still attached and CONNECTING is still reported.
            if(handlersByType[rawDevice.type]!=null){
                rawDevice.device.connect()
            }
            notifyStatus(rawDevice.device.ipAddress,ConnectionState.CONNECTING)
        }
    }

    /**
     * Only asks the device to disconnect. The devicesByIp entry and DeviceListener stay in place,
     * and any DISCONNECTED status comes from DeviceListener.
     */
    override fun disconnect(entry: Any?) {
        if (entry is DeviceEntry){
            if(entry.device.ipAddress.isEmpty())
                return
            if(handlersByType[entry.type]!=null){
                entry.device.disconnect()
            }
        }
    }

    /**
     * Returns the live list, so changes made by a caller alter which types discovery accepts.
     */
    override fun getSupportedTypes(): ArrayList<DeviceType> {
        return supportedTypes
    }
}
