/*
 * Connects Amazon Fire TV devices to the app's generic DeviceBackend. Discovery callbacks build a
 * shared list of DeviceInfo entries, pair each media player with its install service by unique
 * identifier, and report additions and losses through DeviceManager.handler. Commands enter
 * through sendCommand, which finds the player's identifier and IPv4 address and posts a task to
 * HttpsRemoteController's worker handler. Text input becomes a queue of backspaces that erase the
 * previous text, followed by one entry per character, and each drainCommandQueue call takes one
 * entry. Status events from the HTTPS remote return through statusListener, which matches them to
 * a device by IP and forwards them to the listener.
 */
package app.firetv

import android.util.Log
import android.view.KeyEvent
import app.mirror.MirrorCallback as BackspaceCommand
import device.DeviceBackend
import app.devices.DeviceManager
import app.devices.DeviceManager.DeviceListener as DeviceNotifier
import device.DeviceType
import app.dispatch.CallbackActionRunnable
import app.dispatch.FetchChannelRunnable
import app.dispatch.IdTaskRunnable
import app.dispatch.LaunchRunnable
import app.dispatch.SendPlayRunnable
import app.mirror.MirrorCallback
import app.task.DispatchTask
import com.amazon.whisperlink.service.Device
import com.amazon.whisperplay.fling.media.controller.DiscoveryController
import com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer
import com.amazon.whisperplay.install.InstallDiscoveryController
import com.amazon.whisperplay.install.RemoteInstallService
import model.AppEntry
import device.DeviceEvent
import device.DeviceEvent.Action
import device.DeviceEvent.CustomEvent
import device.DeviceEvent.Type as Kind
import device.DeviceEvent2
import device.DeviceEvent2.Type as EventKind
import device.ConnectionState as DeviceStatus
import device.ErrorType
import firetv.remote.HttpsRemoteController
import firetv.remote.HttpsRemoteController.notifyStatus
import firetv.remote.HttpsRemoteController.runOnWorker
import firetv.remote.HttpsRemoteController.workHandler
import firetv.remote.SendKeyTask
import firetv.remote.SendTextTask
import firetv.remote.VerifyPinTask
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object FireTvController : DeviceBackend {

    /**
     * Marks queued String entries as control commands rather than text; drainCommandQueue strips
     * it and acts only on the "-Backspace" suffix.
     */
    private const val PREFIX_BOOST_CMD = "___...___BOOST_CMD_PREFIX__"

    /**
     * Both discovery listeners hold this while they read or change devices and installServices, so
     * a player and its install service are paired in one step.
     */
    val lock = Object()

    /**
     * Install services keyed by unique identifier, kept so that a player discovered after its
     * install service can still pick it up.
     */
    val installServices: MutableMap<String, RemoteInstallService> = ConcurrentHashMap()
    /**
     * Copy-on-write, so loops such as the one in statusListener, which do not take lock, iterate
     * over a snapshot.
     */
    val devices: MutableList<DeviceInfo> = CopyOnWriteArrayList()

    val discoveryListener = object : DiscoveryController.IDiscoveryListener {
        override fun discoveryFailure() {
            Log.e("FireTvController", "Discovery Failure")
        }

        override fun playerDiscovered(remoteMediaPlayer: RemoteMediaPlayer) {
            synchronized(lock) {
                var existingDev: DeviceInfo? = null

                // There is no break: if several entries share the identifier, the last one wins.
                for (dev in devices) {
                    if (dev.player.uniqueIdentifier == remoteMediaPlayer.uniqueIdentifier) {
                        existingDev = dev
                    }
                }

                var existInstallService: RemoteInstallService? = null
                for ((key, value) in installServices) {
                    if (key == remoteMediaPlayer.uniqueIdentifier) {
                        existInstallService = value
                    }
                }


                // A new player gets an empty label and subtitle. A known player keeps its
                // DeviceInfo and only has its player replaced, so the same entry survives
                // rediscovery.
                if (existingDev == null) {
                    existingDev = DeviceInfo()
                    existingDev.player = remoteMediaPlayer
                    existingDev.label = ""
                    existingDev.subtitle = ""
                    if (existInstallService != null) {
                        existingDev.installService = existInstallService
                    }

                    devices.add(existingDev)
                } else {
                    if (existInstallService != null) {
                        existingDev.installService = existInstallService
                    }

                    existingDev.player = remoteMediaPlayer
                }

                // The device is announced only when a listener is registered, and the announcement
                // is posted to DeviceManager.handler rather than run on the discovery thread.
                if (listener != null) {
                    DeviceManager.handler.post(
                        app.responses.ScheduledRunnable(
                            existingDev,
                            1
                        )
                    )
                }
            }
        }

        override fun playerLost(remoteMediaPlayer: RemoteMediaPlayer) {
            synchronized(lock) {
                var existingDev: DeviceInfo? = null

                for (dev in devices) {
                    if (dev.player.uniqueIdentifier == remoteMediaPlayer.uniqueIdentifier) {
                        existingDev = dev
                    }
                }

                // An unknown player is ignored; a removal is posted to the listener only for a
                // device that was in the list.
                if (existingDev != null) {
                    devices.remove(existingDev)
                    if (listener != null) {
                        DeviceManager.handler.post(
                            app.dispatch.ProcessRunnable(
                                existingDev,
                                7
                            )
                        )
                    }
                }
            }
        }
    }

    val installDiscoveryListener: InstallDiscoveryController.IInstallDiscoveryListener =
        object : InstallDiscoveryController.IInstallDiscoveryListener {
            override fun discoveryFailure() {}
            override fun installServiceDiscovered(remoteInstallService: RemoteInstallService?) {
                if (remoteInstallService == null) {
                    return
                }
                synchronized(lock) {
                    // This handles the case where the player was found first. The map entry
                    // written below handles the reverse order, so the pairing holds either way.
                    for (firetvDevice in devices) {
                        if (firetvDevice.player.uniqueIdentifier == remoteInstallService.uniqueIdentifier) {
                            firetvDevice.installService = remoteInstallService
                        }
                    }
                    installServices[remoteInstallService.uniqueIdentifier] = remoteInstallService
                }
            }

            override fun installServiceLost(remoteInstallService: RemoteInstallService?) {}
        }

    /**
     * When true, connect and disconnect report status straight to the listener instead of going
     * through the HTTPS remote worker.
     */
    var callbackMode: Boolean = false
    var listener: DeviceNotifier? = null

    // The same members under the names CastApp uses.
    var isCastOnly: Boolean by ::callbackMode
    var deviceListener: DeviceNotifier? by ::listener
    val installListener get() = installDiscoveryListener
    /**
     * Matches the event to a device by comparing IPv4 addresses from getDeviceIp and drops events
     * for an IP that has no device. Status changes go to postDeviceStatus, and errors are posted
     * as an ImageActionRunnable on DeviceManager.handler. Of the custom events, only the pairing
     * request and volume capability are forwarded.
     */
    val statusListener =
        HttpsRemoteController.StatusListener { ip: String, event: DeviceEvent2 ->
            var device: DeviceInfo? = null
            for (d in devices) {
                if (d.player.getDeviceIp() == ip) {
                    device = d
                    break
                }
            }
            if (device != null) {
                val kind = event.kind
                val value: Any? = event.value
                val extra: Any? = event.extra
                if (kind == EventKind.DEVICE_STATUS) {
                    if (listener != null) listener!!.postDeviceStatus(
                        device,
                        value as DeviceStatus
                    )
                } else if (kind == EventKind.ERROR) {
                    if (listener != null) DeviceManager.handler.post(
                        app.dispatch.ImageActionRunnable(
                            6,
                            value as ErrorType,
                            device
                        )
                    )
                } else if (kind == EventKind.DEVICE_CUSTOM_EVENT && value === CustomEvent.REQUIRE_PAIRING) {
                    if (listener != null) listener!!.postEvent(
                        DeviceEvent(
                            Kind.DEVICE_CUSTOM_EVENT,
                            value,
                            extra
                        )
                    )
                } else if (kind == EventKind.DEVICE_CUSTOM_EVENT && value === DeviceEvent.Capability.VOLUME_CAPABILITY) {
                    // A non-Boolean extra counts as false. The forwarded event then carries the
                    // device itself instead of the raw extra.
                    device.volumeCapable = if (extra is Boolean) extra else false
                    if (listener != null) listener!!.postEvent(
                        DeviceEvent(
                            Kind.DEVICE_CUSTOM_EVENT,
                            value,
                            device
                        )
                    )
                }
            }
        }

    val remoteListener get() = statusListener

    // Reads the player's hidden WhisperLink device to find its IPv4 address.
    fun RemoteMediaPlayer.getDeviceIp(): String {
        val field: Field
        var device: Any? = null
        try {
            field = this.javaClass.getDeclaredField("mWPDevice")
            field.isAccessible = true
            device = field[this]
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // Takes the route stored under the "inet" key. A missing route or IPv4 address gives an
        // empty string rather than null.
        val inet = (device as Device).routes["inet"]
        val ip = inet?.ipv4
        return ip ?: ""
    }

    /**
     * This backend serves only DeviceType.AMAZON.
     */
    override fun getSupportedTypes(): ArrayList<DeviceType> {
        return arrayListOf(
            DeviceType.AMAZON,
        )
    }

    // Text input still to send: single characters or prefixed backspace commands.
    val commandQueue: MutableList<Any> = ArrayList()
    /**
     * True while a drain is in progress; sendCommand starts a new drain only while this is false.
     */
    var sendingText = false

    /**
     * Each call removes only the head entry and posts it to workHandler: a backspace command
     * becomes a DispatchTask and a Char becomes a SendTextTask. The queue moves forward only when
     * this is called again, and sendingText returns to false only on a call that finds the queue
     * empty. A String without the prefix, or with another suffix, is removed and nothing is
     * posted.
     */
    fun drainCommandQueue(deviceId: String, ipAddress: String) {
        sendingText = true
        if (commandQueue.size > 0) {
            val command = commandQueue[0]
            commandQueue.removeAt(0)
            if (command is String) {
                val cmd = command
                if (cmd.startsWith(PREFIX_BOOST_CMD)) {
                    val cmd2 = cmd.substring(PREFIX_BOOST_CMD.length)
                    if ("-Backspace" == cmd2) {
                        val req = BackspaceCommand(2, deviceId, ipAddress)
                        workHandler.post(DispatchTask(ipAddress, deviceId, req, 5))
                    }
                }
            } else if (command is Char) {
                val str = command.toString()
                val req = MirrorCallback(1, deviceId, ipAddress)
                workHandler.post(SendTextTask(ipAddress, str, deviceId, req))
            }
        } else {
            sendingText = false
        }
    }

    /**
     * Length of the text sent last, which is how many backspaces the next SEND_TEXT queues to
     * erase it.
     */
    var pendingBackspaces = 0
    /**
     * Set for the length of one SEND_TEXT; a call that arrives while it is set is ignored, not
     * queued.
     */
    var textLock = false

    /**
     * Only DeviceInfo targets are handled. Any other target, or params of the wrong type for the
     * action, is ignored without error. Each call finds the player's identifier and IP first;
     * every action except FETCH_CHANNEL with false then posts its work to workHandler.
     */
    override fun sendCommand(rawDevice: Any, action: Action?, params: Any?) {
        if (rawDevice !is DeviceInfo) return
        val device = rawDevice

        val id = device.player.uniqueIdentifier
        val ip = device.player.getDeviceIp()
        if (action == Action.KEY_EVENT) {
            if (params is Int) {
                when (params as? Int) {
                    // Play/pause, rewind and fast-forward each get their own runnable; every other
                    // key code is passed unchanged to SendKeyTask.
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        workHandler.post(SendPlayRunnable(9, ip, id))
                    }

                    KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        workHandler.post(CallbackActionRunnable(9, ip, id))
                    }

                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        workHandler.post(IdTaskRunnable(9, ip, id))
                    }

                    else -> {
                        workHandler.post(SendKeyTask(ip, params as Int, id))
                    }
                }
            }
        } else if (action == Action.SEND_TEXT) {
            if (params is String) {
                if (!textLock) {
                    textLock = true
                    // Erase the previously typed text before typing the new one.
                    while (pendingBackspaces > 0) {
                        commandQueue.add(PREFIX_BOOST_CMD + "-Backspace")
                        pendingBackspaces--
                    }
                    // Example: after "ab" was typed, sending "abc" queues two backspaces, then
                    // 'a', 'b' and 'c', and leaves pendingBackspaces at 3.
                    pendingBackspaces = params.length
                    if (params.length > 0) {
                        for (i in 0 until pendingBackspaces) {
                            commandQueue.add(params[i])
                        }
                    }
                    // A drain starts here only if none is running; otherwise the new entries wait
                    // behind the ones already queued.
                    if (!sendingText) {
                        drainCommandQueue(id, ip)
                    }
                    textLock = false
                }
            }
        } else if (action == Action.FETCH_CHANNEL) {
            if (params is Boolean) {
                // True fetches the channel list from the device; false answers at once with the
                // list already held in HttpsRemoteController.appList.
                if (params) {
                    workHandler.post(FetchChannelRunnable(5, ip, id))
                } else {
                    if (listener != null) listener!!.postEvent(
                        DeviceEvent(
                            Kind.DEVICE_CUSTOM_EVENT,
                            CustomEvent.CHANNEL_LIST,
                            HttpsRemoteController.appList
                        )
                    )
                }
            }
        } else if (action == Action.LAUNCH_CHANNEL) {
            if (params is AppEntry) {
                // The entry is launched by its appId.
                workHandler.post(LaunchRunnable(ip, id, params.appId(), 1))
            }
        } else if (action == Action.SEND_PAIR_KEY) {
            if (params is String) {
                // The string is the pairing PIN, which VerifyPinTask checks on the worker.
                workHandler.post(VerifyPinTask(ip, params, id))
            }
        }
    }

    override fun connect(rawDevice: Any) {
        // In callbackMode the device counts as connected at once, with no network step; otherwise
        // runOnWorker receives the identifier and IP.
        if (callbackMode) {
            if (listener != null) listener!!.postDeviceStatus(
                rawDevice as DeviceInfo,
                DeviceStatus.CONNECTED
            )
        } else {
            val deviceInfo = rawDevice as DeviceInfo
            runOnWorker(
                deviceInfo.player.uniqueIdentifier,
                deviceInfo.player.getDeviceIp()
            )
        }
    }

    /**
     * A null device is ignored. Outside callbackMode, the DISCONNECTED status goes through
     * notifyStatus keyed by IP; in callbackMode it is posted straight to the listener.
     */
    override fun disconnect(rawDevice: Any?) {
        if (rawDevice != null) {
            if (!callbackMode) {
                val ip = (rawDevice as DeviceInfo).player.getDeviceIp()
                notifyStatus(ip, EventKind.DEVICE_STATUS, DeviceStatus.DISCONNECTED, null)
            } else {
                if (listener != null) listener!!.postDeviceStatus(
                    rawDevice as DeviceInfo,
                    DeviceStatus.DISCONNECTED
                )
            }
        }
    }

}
