/*
 * Keeps a sorted cache of discovered devices and tracks one connection target in virtualDevice. It
 * rebroadcasts backend events as DeviceEvent2 objects to its registered listeners. connect stores
 * the caller's callbacks and records the target first. It then sends Apple devices through an
 * AppleConnectAction, which may follow a tips dialog, and hands other devices to every
 * DeviceManager controller that supports their type. Results come back through airPlayListener for
 * AirPlay and through onDeviceEvent for DeviceManager. These paths mark the target as connected,
 * post follow-up runnables after 500 ms, or tear the connection down.
 */
package app.device.connect

import app.dispatch.ActionTask
import app.dispatch.DelegateTask
import app.dispatch.MirrorStopRunnable
import app.dispatch.PollingRunnable
import app.cast.ui.LambdaAction
import app.cast.util.MainThreadRunner
import app.cast.support.CastPlayerHolder
import app.mirror.MirrorStateListener
import app.devices.DeviceManager
import app.airplay.discovery.DiscoveredDevice
import airplay.mirror.MirrorWorker
import airplay.mirror.MirrorStatus
import airplay.mirror.AirPlayState as MirrorState
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.dalvevan.airplay_mirror_sender.AirPlayController
import com.dalvevan.cast.universal.ui.view.AirPlayOffPasswdTipsDialog
import com.dalvevan.cast.universal.ui.view.AppleConnectTipsDialog
import app.device.connect.ConnectedRunnable
import app.device.connect.ConnectedRunnable as AirPlayConnectedRunnable
import app.consent.LoadingDialogCallback
import ad.RateManager
import java.util.concurrent.CopyOnWriteArrayList
import tracking.ForegroundTracker as ActivityTracker
import network.NetworkMonitor
import app.ui3.ReceiverTask
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import device.ConnectionState
import device.DeviceEvent
import device.DeviceEventListener as DeviceEventCallback
import device.DeviceInfo
import device.DeviceEvent2
import device.ErrorType
import device.DeviceType
import analytics.AnalyticsLogger
import stats.AppUsageStats

object DeviceConnectionManager : DeviceEventCallback {
        /**
         * Set by each connect call. AUTO skips the Apple tips dialog, and it lets disconnect mark
         * a connected device DISCONNECTED.
         */
        var connectMode: ConnectTrigger? = null
        /**
         * When false, connect only broadcasts a CONNECTED status with null data and calls no
         * connector.
         */
        var realConnection = false
        /**
         * Target of the latest connect. getDevicesByStatus copies its status onto the cached entry
         * with the same id, and incoming events are matched to it by id.
         */
        var virtualDevice: DeviceInfo? = null
        /**
         * Holds the loading-dialog callback. After it is called with false it is cleared, so later
         * events in the same attempt do not call it again.
         */
        var onConnectCallback: ((Boolean) -> Unit)? = null
        @JvmField
        var onPairCallback: ((Boolean) -> Unit)? = null
        /**
         * Replaced on every connect call together with onFailureCallback.
         */
        var onSuccessCallback: (() -> Any?)? = null
        @JvmField
        var onFailureCallback: (() -> Any?)? = null
        val instance: DeviceConnectionManager get() = this
        /**
         * A copy-on-write list lets notifyDeviceEvent iterate safely while listeners are added.
         */
        val listeners = CopyOnWriteArrayList<DeviceEventListener>()
        /**
         * Rebuilt from DeviceManager and re-sorted on each list event, under the object lock.
         */
        val devices = CopyOnWriteArrayList<DeviceInfo>()

        val airPlayListener =
            object : AirPlayController.ConnectListener {
                override fun onConnectState(
                    uuid: String,
                    success: Boolean,
                ) {
                    // The dialog callback gets false in both outcomes. On success, CONNECTED is
                    // broadcast for the target and ConnectedRunnable(1) is posted 500 ms later. On
                    // failure, the target is torn down.
                    onConnectCallback?.invoke(false)
                    onConnectCallback = null
                    if (success) {
                        notifyDeviceEvent(DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.CONNECTED, virtualDevice)
                        MainThreadRunner.handler.postDelayed(AirPlayConnectedRunnable(1), 500L)
                    } else {
                        virtualDevice?.let { disconnectSelf(it) }
                    }
                }

                override fun onPair(
                    uuid: String,
                    isPin: Boolean,
                ) {
                    // A PIN request only posts MirrorStopRunnable(2) after 500 ms. Any other
                    // pairing result disconnects the target and shows a tips dialog for its kind.
                    if (isPin) {
                        MainThreadRunner.handler.postDelayed(MirrorStopRunnable(2), 500L)
                        return
                    }
                    virtualDevice?.let { disconnectSelf(it) }
                    // disconnectSelf leaves virtualDevice set, so its discovery data is still
                    // readable here after the teardown.
                    val deviceInfo = virtualDevice
                    (deviceInfo?.data as? DiscoveredDevice)?.let {
                        onConnectCallback?.invoke(false)
                        onConnectCallback = null
                        val tipsType =
                            when {
                                it.isAppleTv() -> AirPlayOffPasswdTipsDialog.Type.APPLE_TV
                                it.isMac() -> AirPlayOffPasswdTipsDialog.Type.MAC
                                else -> AirPlayOffPasswdTipsDialog.Type.UNKNOWN
                            }
                        // The tips dialog appears only when the foreground activity is a
                        // FragmentActivity, and it runs on that activity's UI thread.
                        ActivityTracker.currentActivity().let { activity ->
                            if (activity is FragmentActivity) {
                                activity.runOnUiThread(DelegateTask(4, tipsType, activity))
                            }
                        }
                    }
                }

                override fun onConnecting(uuid: String) {
                }

                override fun onDisconnected(uuid: String) {
                }

                override fun onError(msg: String) {
                    var shortMsg = msg
                    // The message is cut to 100 characters before logging; for example, a
                    // 250-character message logs only its first 100.
                    if (shortMsg.length > 100) {
                        shortMsg = shortMsg.substring(0, 100)
                    }
                    val bundle: Bundle = bundleOf("source" to shortMsg)
                    AnalyticsManager.logEvent("connect_airplay_failed_error", bundle)
                    AnalyticsLogger.log(bundle, "connect_airplay_failed_error")
                    virtualDevice?.let { device ->
                        disconnectSelf(device)
                    }
                    // After the target is disconnected, PollingRunnable(2) runs on the main thread
                    // and ActionTask(activity, 2) runs on the foreground activity's UI thread.
                    MainThreadRunner.runOnMainThread(PollingRunnable(2))
                    ActivityTracker.currentActivity()?.let { activity ->
                        activity.runOnUiThread(ActionTask(activity, 2))
                    }
                }

                override fun onStatusChanged(
                    uuid: String,
                    status: MirrorStatus,
                ) {
                }

                override fun onStateChanged(state: MirrorState) {
                }

            }

        // The same members under the names other callers use.
        var pairCallback: ((Boolean) -> Unit)?
            get() = onPairCallback
            set(value) {
                onPairCallback = value
            }
        val airPlayStatusListener get() = airPlayListener
        fun getDevices(): ArrayList<DeviceInfo> = getDevicesByStatus()

        fun addListener(listener: DeviceEventListener) {
            // Registering the same listener twice has no effect, so each listener receives each
            // event once.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        /**
         * The threshold comes from remote config. For example, with a threshold of 3, a connected
         * count of 1 or 2 defers to shouldShowRateDialog. A count of 3 or more returns false. A
         * count of 0 marks the rating as shown and returns isRateShown.
         */
        fun shouldShowRate(): Boolean {
            val rateCount = ConfigManager.getLong("connect_device_count_custom_rate").toInt()
            val rateManager = RateManager
            val cC = RateManager.connectedCount()
            if (1 <= cC && cC < rateCount) {
                if (rateCount > 1) {
                    return rateManager.shouldShowRateDialog()
                }
            }
            return if (RateManager.connectedCount() == 0) {
                rateManager.markRateShown()
                RateManager.isRateShown()
            } else {
                false
            }
        }

        @JvmOverloads
        fun connect(
            deviceInfo: DeviceInfo,
            realConnect: Boolean,
            failureCallback: (() -> Any?)? = null,
            successCallback: (() -> Any?)? = null,
            pairCallback: ((Boolean) -> Unit)? = null,
            loadingDialogCallback: LoadingDialogCallback? = null,
            trigger: ConnectTrigger? = null,
        ) {
            connectMode = trigger
            // Every cached device that is not DISCONNECTED goes through disconnect first. That
            // also resets the previous target's status before virtualDevice is replaced.
            instance.getDevicesByStatus().filter { deviceInfo2 ->
                deviceInfo2.status != ConnectionState.DISCONNECTED
            }.forEach(instance::disconnect)
            onSuccessCallback = successCallback
            onFailureCallback = failureCallback
            onPairCallback = pairCallback
            onConnectCallback = loadingDialogCallback
            realConnection = realConnect
            virtualDevice = deviceInfo
            // The device is marked CONNECTED before any connector answers. getDevicesByStatus then
            // copies this status onto the cached entry.
            deviceInfo.status = ConnectionState.CONNECTED
            if (realConnection) {
                // logEvent "launch_true_connect" with device source
                val baseBundle = arrayOf<Pair<String, Any?>>(
                    "device_source" to AppUsageStats.deviceSource(deviceInfo)
                )
                val analyticsBundle = bundleOf(*baseBundle)
                AppUsageStats.logEvent("launch_true_connect", analyticsBundle)
                val deviceType = deviceInfo.type
                val deviceData = deviceInfo.data
                if (deviceType === DeviceType.APPLE) {
                    val discoveredDevice = deviceData as DiscoveredDevice
                    val tipsType = if (discoveredDevice.isAppleTv()) {
                        AppleConnectTipsDialog.Type.APPLE_TV
                    } else {
                        if (!discoveredDevice.isMac()) null else AppleConnectTipsDialog.Type.MAC
                    }
                    // The action receives the loading-dialog callback and the discovered device,
                    // and it performs the Apple connection.
                    val tipsAction = AppleConnectAction(
                        1,
                        loadingDialogCallback,
                        discoveredDevice
                    )
                    // The dialog is tried only for an Apple TV or a Mac outside AUTO mode. If
                    // there is no FragmentActivity, or showTips returns false, the action runs at
                    // once so the connection still proceeds.
                    if (tipsType != null && connectMode != ConnectTrigger.AUTO) {
                        val tipsDialog = AppleConnectTipsDialog()
                        tipsDialog.setCallback(LambdaAction(tipsAction, 2))
                        val activity = ActivityTracker.currentActivity() as? FragmentActivity
                        if (activity == null || !tipsDialog.showTips(tipsType, activity.supportFragmentManager)) {
                            tipsAction.invoke()
                        }
                    } else {
                        tipsAction.invoke()
                    }
                } else {
                    // Other device types report the loading state as true before any network
                    // check.
                    loadingDialogCallback?.invoke(true)
                    // Without network no connector is called and the attempt fails here.
                    if (NetworkMonitor.isNetworkAvailable()) {
                        // Drop the other active sessions, then hand the device to every connector supporting its type
                        val activeDevices = ArrayList<DeviceInfo>()
                        for (device in DeviceManager.devices) {
                            if (device.status != ConnectionState.DISCONNECTED) {
                                activeDevices.add(device)
                            }
                        }
                        for (device in activeDevices) {
                            DeviceManager.disconnect(device)
                        }
                        for (connector in DeviceManager.controllers) {
                            // Several connectors may receive the same device; if none supports the
                            // type, nothing connects.
                            if (connector.getSupportedTypes().contains(deviceType)) {
                                connector.connect(deviceData)
                            }
                        }
                    } else {
                        onConnectCallback?.invoke(false)
                        onConnectCallback = null
                        // The target is reset to DISCONNECTED and listeners are told.
                        // PollingRunnable(2) then runs synchronously on the calling thread.
                        deviceInfo.status = ConnectionState.DISCONNECTED
                        notifyDeviceEvent(DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, deviceInfo)
                        PollingRunnable(2).run()
                    }
                }
            } else {
                // Listeners of a simulated connection receive CONNECTED with null data, so they
                // must accept null.
                notifyDeviceEvent(
                    DeviceEvent2.Type.DEVICE_STATUS,
                    ConnectionState.CONNECTED,
                    null
                )
            }
        }

        fun sortDevices(devices: List<DeviceInfo>): List<DeviceInfo> {
            // A new comparator is built for each comparison, and its Any result is cast to Int.
            // The input list is left unchanged and a new sorted list is returned.
            return devices.sortedWith { a, b -> DeviceComparator(0)(a, b) as Int }
        }

        /**
         * Unlike disconnect, this only calls the backend and broadcasts DISCONNECTED. It changes
         * no status and leaves mirroring and the cast player alone.
         */
        fun disconnectSelf(deviceInfo: DeviceInfo) {
            if (deviceInfo.type === DeviceType.APPLE) {
                AirPlayController.disconnect()
            } else {
                DeviceManager.disconnect(deviceInfo)
            }
            notifyDeviceEvent(
                DeviceEvent2.Type.DEVICE_STATUS,
                ConnectionState.DISCONNECTED, deviceInfo
            )
        }

        fun notifyDeviceEvent(type: DeviceEvent2.Type, value: Any?, data: Any?) {
            for (listener in listeners) {
                // Each listener gets its own event object, delivered synchronously on the caller's
                // thread.
                listener.onDeviceEvent(DeviceEvent2(type, value, data))
            }
        }

    interface DeviceEventListener {
        fun onDeviceEvent(event: DeviceEvent2)
    }

    override fun onDeviceEvent(event: DeviceEvent2) {
        // Dispatches on the event type's ordinal. Ordinal 4 and any other ordinal are ignored.
        when (event.type.ordinal) {
            0 -> {
                // This uses the same monitor as the @Synchronized readers, so no reader sees the
                // list between clear and addAll. The nested getDevicesByStatus call re-enters the
                // lock.
                synchronized(this) {
                    val allDevices = DeviceManager.getDevices()
                    devices.clear()
                    devices.addAll(allDevices)
                    devices.sortWith { a, b -> DeviceComparator(0)(a, b) as Int }
                    val displayDevices = getDevicesByStatus()
                    notifyDeviceEvent(DeviceEvent2.Type.DEVICE_LIST, null, displayDevices)
                }
            }
            1 -> {
                // Only a CONNECTED status for the current target is forwarded, and it carries
                // virtualDevice as data rather than the event's own object.
                if ((event.data as? DeviceInfo)?.id == virtualDevice?.id && event.value == ConnectionState.CONNECTED) {
                    notifyDeviceEvent(DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.CONNECTED, virtualDevice)
                    MainThreadRunner.handler.postDelayed(ConnectedRunnable(1), 500L)
                }
            }
            2 -> {
                // Custom events (pairing requests, capabilities) go on to the screens.
                notifyDeviceEvent(DeviceEvent2.Type.DEVICE_CUSTOM_EVENT, event.value, event.data)
                // A REQUIRE_PAIRING event also posts ReceiverTask(1) after 500 ms, on top of
                // forwarding.
                if (event.value == DeviceEvent.CustomEvent.REQUIRE_PAIRING) {
                    MainThreadRunner.handler.postDelayed(ReceiverTask(1), 500L)
                }
            }
            3 -> {
                // Ordinal 3 is acted on only when the network is down. Every CONNECTED or PAIRING
                // device is then disconnected.
                if (!NetworkMonitor.isNetworkAvailable()) {
                    for (deviceInfo in getDevicesByStatus(ConnectionState.CONNECTED, ConnectionState.PAIRING)) {
                        instance.disconnect(deviceInfo)
                    }
                }
            }
            5 -> {
                notifyDeviceEvent(DeviceEvent2.Type.ERROR, event.value, event.data)
                // Every error is forwarded. Only CONNECT_FAILED or PIN_VERITY_FAILED for the
                // current target also schedules MirrorWorker(1) after 500 ms.
                if (arrayOf<Any>(ErrorType.CONNECT_FAILED, ErrorType.PIN_VERITY_FAILED).contains(event.value) && (event.data as? DeviceInfo)?.id == virtualDevice?.id) {
                    MainThreadRunner.handler.postDelayed(MirrorWorker(1), 500L)
                }
            }
        }
    }

    fun disconnectAll() {
        // disconnectSelf is used here, so the cached statuses stay as they are.
        for (deviceInfo in getDevicesByStatus(ConnectionState.PAIRING, ConnectionState.CONNECTED)) {
            disconnectSelf(deviceInfo)
        }
    }

    fun disconnect(device: DeviceInfo) {
        // Only a CONNECTED device stops the mirroring listener and releases the cast player. Its
        // own status is set to DISCONNECTED only in AUTO mode.
        if (device.status == ConnectionState.CONNECTED) {
            MirrorStateListener.stop()
            CastPlayerHolder.release(true)
            if (connectMode == ConnectTrigger.AUTO) {
                device.status = ConnectionState.DISCONNECTED
            }
        }
        // The target's status is reset even when another device is being disconnected.
        virtualDevice?.status = ConnectionState.DISCONNECTED
        if (device.type === DeviceType.APPLE) {
            AirPlayController.disconnect()
        } else {
            DeviceManager.disconnect(device)
        }
        notifyDeviceEvent(DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, device)
    }

    @Synchronized
    fun filterDevices(list: List<DeviceType>?, list2: List<DeviceInfo>): List<DeviceInfo> {
        var arrayList = ArrayList<DeviceInfo>()
        for (deviceInfo in list2) {
            var deviceType = deviceInfo.type
            if (deviceType === DeviceType.LG_NetCAST || deviceType === DeviceType.SAMSUNG_LEGACY) {
                deviceType = DeviceType.DLNA
            }
            arrayList.add(
                DeviceInfo(deviceInfo.id, deviceInfo.label, deviceInfo.name, deviceInfo.status, deviceInfo.data, deviceType)
            )
        }
        if (!list.isNullOrEmpty()) {
            arrayList = ArrayList(arrayList.filter { list.contains(it.type) })
        }
        return sortDevices(arrayList)
    }

    fun getConnectedDevice(): DeviceInfo? {
        // Returns the first CONNECTED device in sorted order, or null when there is none.
        return getDevicesByStatus(ConnectionState.CONNECTED).firstOrNull()
    }

    @Synchronized
    fun getDevicesByStatus(vararg allStatus: ConnectionState): ArrayList<DeviceInfo> {
        // The target's status is copied onto its cached entry by id before filtering, so callers
        // see the latest state.
        virtualDevice?.let { deviceInfo ->
            for (deviceInfo2 in devices) {
                if (deviceInfo2.id == deviceInfo.id) {
                    deviceInfo2.status = deviceInfo.status
                }
            }
        }
        val arrayList2 = ArrayList<DeviceInfo>()
        // With no statuses given, every cached device is returned. The result is always a new list
        // that callers may change.
        val filtered = if (allStatus.isEmpty()) {
            devices
        } else {
            devices.filter { deviceInfo2 ->
                allStatus.contains(deviceInfo2.status)
            }
        }
        arrayList2.addAll(filtered)
        return arrayList2
    }

    fun hasActiveDevice(): Boolean {
        return getDevicesByStatus(ConnectionState.CONNECTED, ConnectionState.PAIRING).firstOrNull() != null
    }

    fun sendPin(pin: String) {
        // The PIN goes to the first pairing or connected device, through AirPlay for Apple devices
        // and through a SEND_PAIR_KEY custom event otherwise. If there is no such device, the PIN
        // is dropped.
        getDevicesByStatus(ConnectionState.PAIRING, ConnectionState.CONNECTED).firstOrNull()?.let { deviceInfo ->
            if (deviceInfo.type === DeviceType.APPLE) {
                AirPlayController.setPairCode(pin)
            } else {
                DeviceManager.sendCustomEvent(deviceInfo, DeviceEvent.Action.SEND_PAIR_KEY, pin)
            }
        }
    }
}
