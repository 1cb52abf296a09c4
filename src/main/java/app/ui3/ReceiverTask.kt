/*
 * Runs one of three jobs chosen by taskId: 0 logs restart_ten_failed to both analytics sinks, 1
 * fires and clears a pending failure callback, and any other value reads the Roku socket. The read
 * loop collects bytes in pending, splits them on the separator, parses each piece as JSON and
 * completes the callback stored under its requestId. Only an unparseable final piece is carried
 * over to the next read.
 */
package app.ui3

import android.os.Bundle
import android.util.Log
import app.roku.RokuReceiverController
import org.json.JSONException
import org.json.JSONObject
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.device.connect.DeviceConnectionManager
import java.io.ByteArrayOutputStream
import java.net.SocketException

/**
 * taskId에 따라 재시작 실패 이벤트 기록, 대기 중인 콜백 실행,
 * 또는 Roku 수신 상태 읽기 루프를 수행한다
 */
class ReceiverTask(@JvmField val taskId: Int) : Runnable {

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
                callback?.invoke()
                // Clearing after invoke means the callback runs at most once per assignment. If
                // invoke throws, the field keeps the callback.
                DeviceConnectionManager.onFailureCallback = null
            }
            else -> {
                // 소켓에서 응답을 읽어 requestId별 콜백에 결과 전달
                val socket = RokuReceiverController.socket
                val inputStream = socket?.getInputStream()
                // With no socket or no stream the task ends at once, and onStreamClosed is not
                // called.
                if (inputStream == null) {
                    Log.w("RokuReceiverController", "Receive thread exiting: InputStream is null.")
                    return
                }

                val buffer = ByteArray(1024)
                val pending = ByteArrayOutputStream()
                while (true) {
                    try {
                        val bytesRead = inputStream.read(buffer)
                        // A return of -1 means end of stream; the controller is told through
                        // onStreamClosed and the loop stops.
                        if (bytesRead == -1) {
                            RokuReceiverController.onStreamClosed()
                            break
                        }
                        if (bytesRead > 0) {
                            // Reads are collected until a message is whole; an unfinished
                            // trailing message is kept for the next read.
                            pending.write(buffer, 0, bytesRead)
                            val bytes = pending.toByteArray()
                            val decodedStr = String(bytes, Charsets.UTF_8)
                            "startReceiveStateThread msg: $decodedStr"

                            // 메시지는 "^_^"로 구분됨
                            val parts = decodedStr.split("^_^")
                            // pending is emptied before the pieces are handled, so afterwards it
                            // holds only what the final-piece branch writes back.
                            pending.reset()
                            for ((index, piece) in parts.withIndex()) {
                                // Empty pieces between separators are skipped. A "^" or "^_" of a
                                // separator split across two reads is trimmed off the pieces.
                                val part = piece.trim('^', '_')
                                if (part.length > 0) {
                                    // A piece before the last separator is treated as complete, so
                                    // a JSONException there is not caught here and ends the loop
                                    // through the outer handler.
                                    val json = if (index < parts.size - 1) {
                                        JSONObject(part)
                                    } else {
                                        try {
                                            JSONObject(part)
                                        } catch (e: JSONException) {
                                            // Example: the bytes {"a":1}^_^{"b" split into two
                                            // pieces. The first parses, the second fails, and the
                                            // separator ends at 10, so pending keeps {"b" and the
                                            // next read of :2} completes it. With no separator
                                            // present, start is 0 and the whole buffer is kept.
                                            val start = lastDelimiterEnd(bytes)
                                            pending.write(bytes, start, bytes.size - start)
                                            continue
                                        }
                                    }
                                    val requestId = json.optString("requestId")
                                    // A status other than OK, or a missing one, is reported to the
                                    // callback as failure.
                                    val isSuccess = json.optString("status") == "OK"

                                    val pendingCallback = RokuReceiverController.callbacks[requestId]
                                    pendingCallback?.invoke(isSuccess)

                                    // Removing the entry after the call means a later message with
                                    // the same requestId finds no callback.
                                    RokuReceiverController.callbacks.remove(requestId)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A SocketException whose message contains "Socket closed"
                        // (case-sensitive) counts as a deliberate close and ends the loop
                        // silently. Any other exception is logged before the loop stops.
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

    private fun lastDelimiterEnd(bytes: ByteArray): Int {
        // Scans backward for the last ^_^ and returns the index just past it, or 0 if none is
        // found. Starting at size - 3 keeps i + 2 in bounds and gives an empty range for arrays
        // shorter than three bytes.
        for (i in bytes.size - 3 downTo 0) {
            if (bytes[i] == '^'.code.toByte() && bytes[i + 1] == '_'.code.toByte() && bytes[i + 2] == '^'.code.toByte()) {
                return i + 3
            }
        }
        return 0
    }
}
