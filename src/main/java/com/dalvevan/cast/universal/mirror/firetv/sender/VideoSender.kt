/*
 * Frames encoded video for the base sender queue. A 22-byte little-endian header carries the size,
 * a config flag, the pts and the send timestamp, followed by the payload.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder

class VideoSender @Throws(IOException::class) constructor(socket: Socket) : Sender(socket, "VideoSender") {
    fun sendData(data: ByteArray, size: Int, pts: Long, isConfigFrame: Boolean) {
        val decodeTime = System.currentTimeMillis()
        // 22 is 4 size bytes, 2 flag bytes, 8 pts bytes and 8 timestamp bytes, so size 1000 gives
        // a 1022-byte packet.
        val buf = ByteBuffer.allocate(22 + size)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(size)
        buf.putShort((if (isConfigFrame) 1 else 0).toShort())
        buf.putLong(pts)
        buf.putLong(decodeTime)
        buf.put(data)
        buf.flip()
        val packet = buf.array().copyOfRange(buf.position() + buf.arrayOffset(), buf.limit() + buf.arrayOffset())
        buf.clear()
        val sendData = data.clone()
        pushPacket(packet)
    }
}
