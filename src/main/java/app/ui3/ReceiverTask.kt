package app.ui3

import android.os.Bundle
import android.util.Log
import app.roku.RokuReceiverController
import org.json.JSONObject
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.device.connect.DeviceConnectionManager
import java.net.SocketException

/**
 * taskId에 따라 재시작 실패 이벤트 기록, 대기 중인 콜백 실행,
 * 또는 Roku 수신 상태 읽기 루프를 수행한다
 */
class ReceiverTask(@JvmField val taskId: Int) : Runnable {

    /**
     * taskId selects the job. Any value other than 0 or 1 runs the receive loop, which blocks this
     * thread until the stream ends or fails.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                // restart_ten_failed 이벤트 기록
                val p = Bundle()
                AnalyticsManager.logEvent("restart_ten_failed", p)
                AnalyticsLogger.instance.log(p, "restart_ten_failed")
            }
            1 -> {
                // 대기 중인 콜백을 한 번 실행하고 비움
                val callback = DeviceConnectionManager.onFailureCallback
                // The callback is cleared after running, so it fires at most once. If it throws,
                // it stays set.
                callback?.invoke()
                DeviceConnectionManager.onFailureCallback = null
            }
            else -> {
                // 소켓에서 응답을 읽어 requestId별 콜백에 결과 전달
                val socket = RokuReceiverController.socket
                val inputStream = socket?.getInputStream()
                // With no socket or stream, the task ends without calling onStreamClosed.
                if (inputStream == null) {
                    Log.w("RokuReceiverController", "Receive thread exiting: InputStream is null.")
                    return
                }

                val buffer = ByteArray(1024)
                while (true) {
                    try {
                        val bytesRead = inputStream.read(buffer)
                        // A return of -1 means the peer closed the stream.
                        if (bytesRead == -1) {
                            RokuReceiverController.onStreamClosed()
                            break
                        }
                        if (bytesRead > 0) {
                            // Each read is decoded and parsed alone, so a message must arrive
                            // whole within one read of at most 1024 bytes.
                            val decodedStr = String(buffer, 0, bytesRead, Charsets.UTF_8)
                            "startReceiveStateThread msg: $decodedStr"

                            // 메시지는 "^_^"로 구분됨
                            val parts = decodedStr.split("^_^")
                            for (part in parts) {
                                // Empty pieces between separators are skipped.
                                if (part.length > 0) {
                                    val json = JSONObject(part)
                                    // A missing requestId reads as an empty string, and any status
                                    // other than "OK" counts as failure.
                                    val requestId = json.optString("requestId")
                                    val isSuccess = json.optString("status") == "OK"

                                    val pendingCallback = RokuReceiverController.callbacks[requestId]
                                    pendingCallback?.invoke(isSuccess)

                                    // The entry is removed after its call, so a repeated requestId
                                    // without a new callback is ignored.
                                    RokuReceiverController.callbacks.remove(requestId)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A "Socket closed" SocketException is treated as a normal shutdown and
                        // exits quietly. Any other error, including malformed JSON, is logged and
                        // also ends the loop.
                        val isManualClose = e is SocketException &&
                                e.message != null &&
                                e.message!!.contains("Socket closed", false)

                        if (isManualClose) {
                            break
                        }
                        val errorMessage = "Receive thread exiting due to unexpected exception: ${e.message}"
                        Log.e("RokuReceiverController", errorMessage, null)
                        e.printStackTrace()
                        break
                    }
                }
            }
        }
    }
}
