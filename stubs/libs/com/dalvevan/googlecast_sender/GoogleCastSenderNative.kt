// Stand-in for the native Google Cast mirroring sender (libsender.so, loaded by
// GoogleCastSenderManager), which is not in the tree. It connects to the receiver's address over
// TCP, reports the outcome the way the native library does (onConnected / onConnectFailed, and
// onTeardown when the receiver goes away), and writes each frame as a record:
// kind (1 byte: 1 video, 2 key frame, 3 encoded audio, 4 raw audio), timestamp in µs (8 bytes),
// length (4 bytes), data; all big-endian.
package com.dalvevan.googlecast_sender

import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer

internal object GoogleCastSenderNative {
    private var socket: Socket? = null
    private var output: DataOutputStream? = null

    fun startMirrorNative(ip: String, port: Int, width: Int, height: Int, fps: Int, useEGL: Boolean) {
        stopMirrorNative()
        try {
            val s = Socket()
            s.connect(InetSocketAddress(ip, port), 5000)
            socket = s
            output = DataOutputStream(s.getOutputStream())
        } catch (e: IOException) {
            GoogleCastSenderManager.onConnectFailed()
            return
        }
        GoogleCastSenderManager.onConnected()
    }

    fun stopMirrorNative() {
        try {
            socket?.close()
        } catch (e: IOException) {
            // already closed
        }
        socket = null
        output = null
    }

    fun writeVideoFrameFromEncodedData(frameData: ByteArray, timestampUs: Long, isKeyFrame: Boolean, inPriority: Boolean) {
        write(if (isKeyFrame) 2 else 1, timestampUs, frameData)
    }

    fun writeAudioFrameFromEncodedData(frameData: ByteArray, timestampUs: Long) {
        write(3, timestampUs, frameData)
    }

    fun writeAudioRawData(floatArray: FloatArray, timestampUs: Long) {
        val bytes = ByteBuffer.allocate(floatArray.size * 4)
        bytes.asFloatBuffer().put(floatArray)
        write(4, timestampUs, bytes.array())
    }

    private fun write(kind: Int, timestampUs: Long, data: ByteArray) {
        val out = output ?: return
        try {
            out.writeByte(kind)
            out.writeLong(timestampUs)
            out.writeInt(data.size)
            out.write(data)
            out.flush()
        } catch (e: IOException) {
            stopMirrorNative()
            GoogleCastSenderManager.onTeardown()
        }
    }
}
