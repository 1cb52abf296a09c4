/*
 * Runnable that does one of three jobs, chosen by kind. Kind 0 runs AirPlayController.capture.
 * Kind 1 fires DeviceConnectionManager's pending pair callback with true and clears it. Any other
 * kind loops forever, taking JSON commands from RokuReceiverController's queue and writing them to
 * its socket.
 */
package airplay.mirror

import app.device.connect.DeviceConnectionManager
import com.dalvevan.airplay_mirror_sender.AirPlayController
import app.roku.RokuReceiverController
import java.io.OutputStream

@Suppress("SwallowedException", "TooGenericExceptionCaught")
class MirrorWorker(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                AirPlayController.capture()
            }
            1 -> {
                val callback = DeviceConnectionManager.pairCallback
                callback?.invoke(true)
                // Cleared after the call, so a pending pair callback fires at most once.
                DeviceConnectionManager.pairCallback = null
            }
            else -> {
                while (true) {
                    // take blocks until a command arrives. It sits outside the try, so an
                    // interrupt while waiting throws out of run and ends the loop.
                    val json = RokuReceiverController.commandQueue.take()
                    try {
                        // When the socket is missing or not connected, the command is dropped
                        // without any callback.
                        if (RokuReceiverController.socket?.isConnected == true) {
                            val op = json.toString()
                            val bytes = op.toByteArray()
                            val outputStream: OutputStream? = RokuReceiverController.socket?.getOutputStream()
                            outputStream?.write(bytes)
                            outputStream?.flush()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On a write failure, the callback registered under the command's
                        // requestId is told false, and the stream is closed.
                        val requestId = json.optString("requestId")
                        val callback = RokuReceiverController.callbacks[requestId]
                        callback?.invoke(false)
                        RokuReceiverController.onStreamClosed()
                    }
                }
            }
        }
    }
}
