package app.roku

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.cast.util.MainThreadRunner
import app.ui3.ReceiverTask
import com.connectsdk.device.ConnectableDevice
import com.dalvevan.cast.universal.bean.TriggerInstallSource
import com.dalvevan.cast.universal.ui.view.ReceiverInstallTipsDialog
import device.DeviceType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import tracking.ForegroundTracker
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue

/**
 * The link to the app's receiver channel on a Roku: the channel is launched through the Roku's
 * External Control Protocol (port 8060) and then listens on [RECEIVER_PORT]. Commands are JSON
 * objects with a "requestId", each followed by "^_^"; the channel answers
 * {"requestId": ..., "status": "OK"} and the callback stored under that id hears the outcome
 * (ReceiverTask reads the answers).
 */
object RokuReceiverController {

    /** The receiver channel's id for ECP launch (the sideloaded developer channel). */
    private const val RECEIVER_CHANNEL = "dev"
    const val RECEIVER_PORT = 8989
    private const val TAG = "RokuReceiverController"

    enum class MediaType { Photo, Video, Audio }

    /** The player commands the channel takes, with their "command" names. */
    enum class CaptureCommand(val command: String) {
        PAUSE("pause"),
        RESUME("resume"),
        SEEK("seek"),
        STOP("stop")
    }

    @Volatile
    var socket: Socket? = null
    @Volatile
    var stopped = true
    var sendFuture: Future<*>? = null
    var receiveFuture: Future<*>? = null

    /** Callbacks of the commands sent, by request id. */
    val callbacks = ConcurrentHashMap<String, (Boolean) -> Unit>()
    /** The commands waiting to be written to the channel. */
    val commandQueue = LinkedBlockingQueue<JSONObject>()

    private val executor = Executors.newCachedThreadPool()
    private val httpClient by lazy { OkHttpClient() }

    /** [callbacks], under the name RokuCaster stores cast results by. */
    val pendingRequests: MutableMap<String, (Boolean) -> Unit>
        get() = callbacks

    /**
     * Makes sure the receiver channel runs on [device] and is connected, then calls [callback]
     * with true; false when it could not be started (the install tips are shown when the channel
     * is missing).
     */
    fun checkReceiverState(callback: (Boolean) -> Unit, source: TriggerInstallSource?, device: ConnectableDevice) {
        executor.execute {
            val current = socket
            if (current != null && current.isConnected && !current.isClosed) {
                callback(true)
                return@execute
            }
            if (!launchChannel(device.ipAddress)) {
                showInstallTips(source)
                callback(false)
                return@execute
            }
            callback(connect(device.ipAddress))
        }
    }

    private fun launchChannel(ip: String): Boolean = try {
        val request = Request.Builder()
            .url("http://$ip:8060/launch/$RECEIVER_CHANNEL")
            .post(ByteArray(0).toRequestBody("text/plain".toMediaType()))
            .build()
        httpClient.newCall(request).execute().use { it.isSuccessful }
    } catch (e: Exception) {
        Log.e(TAG, "launch failed: $e")
        false
    }

    /** The channel takes a moment to start listening, so the connection is tried for 5 seconds. */
    private fun connect(ip: String): Boolean {
        repeat(10) {
            try {
                val newSocket = Socket()
                newSocket.connect(InetSocketAddress(ip, RECEIVER_PORT), 2000)
                socket = newSocket
                stopped = false
                sendFuture = executor.submit { sendLoop(newSocket) }
                receiveFuture = executor.submit(ReceiverTask(2))
                return true
            } catch (e: Exception) {
                Thread.sleep(500L)
            }
        }
        return false
    }

    private fun sendLoop(target: Socket) {
        try {
            val output = target.getOutputStream()
            while (!stopped) {
                val json = commandQueue.take()
                output.write("$json^_^".toByteArray(Charsets.UTF_8))
                output.flush()
            }
        } catch (e: Exception) {
            Log.w(TAG, "send loop ends: $e")
        }
    }

    /** Sends a player command; [value] is the position in milliseconds for SEEK. */
    fun sendCommand(command: CaptureCommand, value: Long) {
        val json = JSONObject()
        json.put("requestId", System.currentTimeMillis().toString())
        json.put("command", command.command)
        if (command == CaptureCommand.SEEK) {
            json.put("position", value)
        }
        commandQueue.offer(json)
    }

    /** The channel closed the connection: the next cast starts it again. */
    fun onStreamClosed() {
        stopped = true
        sendFuture?.cancel(true)
        socket?.close()
        socket = null
    }

    private fun showInstallTips(source: TriggerInstallSource?) {
        MainThreadRunner.post {
            val activity = ForegroundTracker.getTopActivity() as? FragmentActivity ?: return@post
            val dialog = ReceiverInstallTipsDialog(source)
            dialog.deviceType = DeviceType.ROKU
            val manager = activity.supportFragmentManager
            if (manager.findFragmentByTag(dialog.dialogTag) == null && !manager.isStateSaved) {
                dialog.show(manager, dialog.dialogTag)
            }
        }
    }
}
