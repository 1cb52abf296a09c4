/*
 * Owns one video sender and one audio sender to a receiver, forwards encoded frames to them, and
 * passes send failures on to registered callbacks. Until connect succeeds the senders are null, so
 * the send methods do nothing. A sender that fails calls onSendFailed here, which relays its video
 * flag to every listener.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class PacketSender : SendCallback {
    private val TAG = PacketSender::class.java.simpleName

    private var videoSender: VideoSender? = null
    private var audioSender: AudioSender? = null
    private var sendCallbacks = CopyOnWriteArrayList<SendCallback>()

    fun connect(ip: String, videoPort: Int, audioPort: Int): Boolean {
        var videoSocket: Socket? = null
        var audioSocket: Socket? = null
        // Up to ten attempts 500 ms apart give a receiver that is still starting about five
        // seconds to open both ports. A failed attempt closes the video socket so it does not
        // leak.
        for (i in 0..9) {
            try {
                videoSocket = Socket(ip, videoPort)
                audioSocket = Socket(ip, audioPort)
                break
            } catch (e: Exception) {
                e.printStackTrace()
                try { videoSocket?.close() } catch (ignored: Exception) {}
                videoSocket = null
            }
            Thread.sleep(500)
        }
        // Any existing sender is closed before it is replaced, so its thread and socket stop.
        if (videoSocket != null && audioSocket != null) {
            if (videoSender != null) {
                videoSender!!.close()
                videoSender = null
            }
            videoSender = VideoSender(videoSocket)
            videoSender!!.setSendFailedCallback(this)
            if (audioSender != null) {
                audioSender!!.close()
                audioSender = null
            }
            audioSender = AudioSender(audioSocket)
            audioSender!!.setSendFailedCallback(this)
        }
        // True only when both sockets opened.
        return videoSocket != null && audioSocket != null
    }

    /**
     * True if either sender's socket reports connected.
     */
    fun isConnect(): Boolean {
        return (videoSender != null && videoSender!!.isConnect
                || audioSender != null && audioSender!!.isConnect)
    }

    fun disconnect() {
        videoSender?.close()
        videoSender = null
        audioSender?.close()
        audioSender = null
    }

    fun sendVideoPacket(data: ByteArray, size: Int, pts: Long, isKeyFrame: Boolean, isConfigFrame: Boolean) {
        videoSender?.sendData(data, size, pts, isConfigFrame)
    }

    fun sendAudioPacket(data: ByteArray, temp: ByteBuffer, size: Int, pts: Long) {
        audioSender?.sendData(data, size, pts)
    }

    override fun onSendFailed(isVideo: Boolean) {
        for (callback in sendCallbacks) {
            callback.onSendFailed(isVideo)
        }
    }

    fun addSendCallback(callback: SendCallback) {
        // Duplicates are skipped. The copy-on-write list lets onSendFailed iterate while callbacks
        // are added or removed on other threads.
        if (!sendCallbacks.contains(callback)) {
            sendCallbacks.add(callback)
        }
    }

    fun removeSendCallback(callback: SendCallback) {
        if (sendCallbacks.contains(callback)) {
            sendCallbacks.remove(callback)
        }
    }
}
