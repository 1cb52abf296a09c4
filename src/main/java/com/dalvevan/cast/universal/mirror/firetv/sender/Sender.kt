/*
 * Base for the stream senders. Each instance owns a socket, a dedicated handler thread and a
 * bounded queue. Producers call pushPacket, and the thread's send loop takes packets from the
 * queue and writes them to the socket in order. A write failure closes everything and reports to
 * the callback.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

import android.os.Handler
import android.os.HandlerThread
import app.dispatch.UiTaskRunnable
import java.io.IOException
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.internal.closeQuietly

open class Sender @Throws(IOException::class) constructor(private val socket: Socket, val TAG: String) {
    private var outputStream: OutputStream?
    private var handler: Handler
    /**
     * Volatile because close runs on caller threads while the send loop reads the flag.
     */
    @Volatile
    private var stopped = false
    private var callback: SendCallback? = null
    private val handlerThread = HandlerThread(TAG)
    private val dataQueue: BlockingQueue<ByteArray?>


    init {
        // When the queue holds 9999 packets, offer drops the new packet instead of blocking.
        dataQueue = ArrayBlockingQueue(9999)
        outputStream = socket.getOutputStream()
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        // Starts the send loop, which keeps the handler thread busy until stopped becomes true.
        handler.post(UiTaskRunnable(this, 5))
    }

    fun setSendFailedCallback(callback: SendCallback) {
        this.callback = callback
    }

    fun pushPacket(data: ByteArray) {
        dataQueue.offer(data)
    }

    open fun socketSend(data: ByteArray) {
        if (stopped) return
        try {
            outputStream?.write(data)
            val sendData = data.clone()
        } catch (e: Exception) {
            e.printStackTrace()
            // Closing first sets stopped, so later queued packets are skipped before listeners
            // hear of the failure.
            close()
            callback?.onSendFailed(this is VideoSender)
        }
    }

    /**
     * Setting stopped first lets the send loop exit within one 100 ms poll; quitSafely then ends
     * the looper.
     */
    fun close() {
        stopped = true
        outputStream?.closeQuietly()
        socket.closeQuietly()
        handlerThread.quitSafely()
    }

    val isConnect: Boolean
        get() = socket.isConnected

    companion object {
        /** The send loop the handler thread runs (UiTaskRunnable kind 5). */
        @JvmStatic
        fun flush(sender: Sender) = with(sender) {
            while (!stopped) {
                // The timed poll rechecks stopped at least every 100 ms instead of blocking
                // forever on an empty queue.
                val sendData = dataQueue.poll(100, TimeUnit.MILLISECONDS)
                if (sendData != null && sendData.isNotEmpty()) {
                    socketSend(sendData)
                }
            }
        }
    }

}
