/*
 * Frames AAC audio and queues it on the base sender's socket. Each packet holds a length, the pts,
 * a send timestamp and a 7-byte ADTS header, then the payload.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioSender @Throws(IOException::class) constructor(socket: Socket) : Sender(socket, "AudioSender") {
    /**
     * Writes an ADTS header with no CRC (0xF9) for AAC LC, 44.1 kHz and two channels. The 13-bit
     * frame length is split over bytes 4 to 6, so aacLength must include the 7 header bytes.
     */
    fun addADTSHeader(packet: ByteBuffer, aacLength: Int) {
        val LC = 1 // AAC LC profile
        val freqIdx  =  4 // 44.1KHz
        val chanCfg  =  2 // CPE
        packet.put(0xFF.toByte())
        packet.put(0xF9.toByte())
        packet.put(((LC shl 6) + (freqIdx shl 2) + (chanCfg shr 2)).toByte())
        packet.put(((chanCfg and 3 shl 6) + (aacLength shr 11)).toByte())
        packet.put((aacLength and 0x7FF shr 3).toByte())
        packet.put(((aacLength and 7 shl 5) + 0x1F).toByte())
        packet.put(0xFC.toByte())
    }

    fun sendData(data: ByteArray, size: Int, pts: Long) {
        val decodeTime = System.currentTimeMillis()
        // 27 is 4 length bytes, 8 pts bytes, 8 timestamp bytes and 7 ADTS bytes. The length field
        // counts header plus payload, so size 100 writes 107 into a 127-byte packet.
        val buf = ByteBuffer.allocate(27 + size)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(7 + size)
        buf.putLong(pts)
        buf.putLong(decodeTime)
        addADTSHeader(buf, size + 7)
        buf.put(data)
        buf.flip()
        val packet = buf.array().copyOfRange(buf.position() + buf.arrayOffset(), buf.limit() + buf.arrayOffset())
        buf.clear()
        val sendData = data.clone()
        pushPacket(packet)
    }
}
