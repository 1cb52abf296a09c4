/*
 * Every public call runs under the object's lock, so the audio and video threads share one
 * continuity table and one time base, and each call hands its whole chunk to sink before the other
 * thread can write. A frame goes from sendVideoPacket or sendAudioPacket through toPts into
 * writePes, which puts a PES header on it and slices it into packets. Before each key frame,
 * writeSection adds the PAT and PMT, each ended by withCrc. After stop, both senders return at
 * once and nothing more reaches sink.
 */
package com.dalvevan.webmirror

import android.media.MediaCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Packs the encoder's output into an MPEG transport stream for the web receiver: H.264 access units
 * (Annex B, key frames carrying SPS/PPS) on PID 0x100 and AAC frames, given ADTS headers, on PID
 * 0x101. PAT and PMT go before every key frame; the video PID carries the PCR. Each PES becomes one
 * chunk of 188-byte packets handed to [sink]. Timestamps (µs) become 90 kHz PTS counted from the
 * first frame plus one second.
 */
class TSMuxer(
    private val sink: (ByteArray) -> Unit,
    private val sampleRate: Int,
    private val channels: Int
) {
    /**
     * One 4-bit continuity counter per possible 13-bit PID, indexed by PID, so the PAT, PMT, video
     * and audio PIDs each count on their own.
     */
    private val continuity = IntArray(0x2000)
    /**
     * Time of the first frame either stream sends, or -1 until then, so audio and video share one
     * zero point.
     */
    private var baseTimeUs = -1L
    private var stopped = false

    @Synchronized
    fun sendVideoPacket(buffer: ByteBuffer, size: Int, ptsUs: Long, isKeyFrame: Boolean, isConfig: Boolean) {
        // Codec config alone is skipped: key frames already carry it in front.
        if (stopped || isConfig || size <= 0) return
        // duplicate() reads through a separate position, so the caller's buffer keeps its own
        // position; the frame is taken from index 0.
        val frame = ByteArray(size)
        val source = buffer.duplicate()
        source.position(0)
        source.get(frame, 0, size)
        val out = ByteArrayOutputStream()
        if (isKeyFrame) {
            writeSection(out, PID_PAT, patSection())
            writeSection(out, PID_PMT, pmtSection())
        }
        // An access unit delimiter opens each H.264 access unit in a transport stream.
        val payload = byteArrayOf(0, 0, 0, 1, 0x09, 0xF0.toByte()) + frame
        // The PCR is set equal to the frame's own PTS, so the clock travels on the video PID with
        // every frame.
        val pts = toPts(ptsUs)
        writePes(out, PID_VIDEO, STREAM_ID_VIDEO, payload, pts, pcr = pts, randomAccess = isKeyFrame)
        sink(out.toByteArray())
    }

    @Synchronized
    fun sendAudioPacket(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Codec-config buffers are skipped because each frame gets its own ADTS header, which
        // carries the sample rate and channel count.
        if (stopped || info.size <= 0 || info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) return
        val frame = ByteArray(info.size)
        val source = buffer.duplicate()
        // Unlike video, the audio data starts at info.offset.
        source.position(info.offset)
        source.get(frame, 0, info.size)
        val out = ByteArrayOutputStream()
        writePes(out, PID_AUDIO, STREAM_ID_AUDIO, adtsHeader(frame.size) + frame, toPts(info.presentationTimeUs), pcr = -1, randomAccess = false)
        sink(out.toByteArray())
    }

    /** Later frames are dropped. */
    @Synchronized
    fun stop() {
        // Takes the same lock as the senders, so a frame that is already being muxed is finished
        // first.
        stopped = true
    }

    private fun toPts(timeUs: Long): Long {
        if (baseTimeUs < 0) baseTimeUs = timeUs
        // Microseconds times 90 000 / 1 000 000 is microseconds times 9 / 100; e.g. a frame 2 000
        // 000 µs after the first gives 180 000 + 90 000 = 270 000. The mask keeps the 33 bits a
        // PTS holds, so the value wraps instead of overflowing the field.
        return ((timeUs - baseTimeUs).coerceAtLeast(0) * 9 / 100 + PTS_OFFSET) and 0x1FFFFFFFFL
    }

    private fun adtsHeader(aacLength: Int): ByteArray {
        // The ADTS frame length counts the 7-byte header plus the AAC data, e.g. 300 bytes of AAC
        // give 307.
        val frameLength = aacLength + 7
        val profile = 1 // AAC LC, written as profile - 1
        // The position in SAMPLE_RATES is the ADTS frequency index, e.g. 44100 gives 4; a rate not
        // in the list falls back to 3, which is 48000.
        val freqIndex = SAMPLE_RATES.indexOf(sampleRate).let { if (it < 0) 3 else it }
        // The 3-bit channel count is split in two: its top bit ends the third byte and its low two
        // bits start the fourth, e.g. 2 channels give 0 in the third byte and 0x80 in the fourth.
        return byteArrayOf(
            0xFF.toByte(),
            0xF1.toByte(),
            ((profile shl 6) or (freqIndex shl 2) or (channels shr 2)).toByte(),
            (((channels and 3) shl 6) or (frameLength shr 11)).toByte(),
            ((frameLength shr 3) and 0xFF).toByte(),
            (((frameLength and 7) shl 5) or 0x1F).toByte(),
            0xFC.toByte()
        )
    }

    private fun writePes(out: ByteArrayOutputStream, pid: Int, streamId: Int, data: ByteArray, pts: Long, pcr: Long, randomAccess: Boolean) {
        val header = ByteArrayOutputStream()
        header.write(byteArrayOf(0, 0, 1, streamId.toByte()))
        // The PES length counts what follows the length field: 3 flag and length bytes, 5 PTS
        // bytes and the data, hence +8.
        val pesLength = data.size + 8
        // Video PES may exceed 16 bits; 0 means "unbounded" there.
        val lengthField = if (pesLength > 0xFFFF) 0 else pesLength
        header.write(lengthField shr 8)
        header.write(lengthField and 0xFF)
        header.write(0x80)
        header.write(0x80) // PTS only
        header.write(5)
        // The 33-bit PTS is spread over 5 bytes as 3, 15 and 15 bits, each group followed by a
        // marker bit of 1; 0x21 puts the PTS-only prefix and the first marker into the first byte.
        header.write(0x21 or ((pts shr 29).toInt() and 0x0E))
        header.write((pts shr 22).toInt() and 0xFF)
        header.write(((pts shr 14).toInt() and 0xFE) or 1)
        header.write((pts shr 7).toInt() and 0xFF)
        header.write(((pts shl 1).toInt() and 0xFE) or 1)
        val pes = header.toByteArray() + data

        var offset = 0
        var first = true
        while (offset < pes.size) {
            val packet = ByteArray(TS_PACKET_SIZE) { 0xFF.toByte() }
            packet[0] = SYNC_BYTE
            // The payload-unit-start bit (0x40) is set only on the packet where the PES begins.
            packet[1] = (((if (first) 0x40 else 0) or (pid shr 8)) and 0xFF).toByte()
            packet[2] = (pid and 0xFF).toByte()

            // Adaptation field: PCR and random access on the first packet, stuffing on the last.
            val adaptation = ByteArrayOutputStream()
            if (first && (pcr >= 0 || randomAccess)) {
                var flags = 0
                if (randomAccess) flags = flags or 0x40
                if (pcr >= 0) flags = flags or 0x10
                adaptation.write(flags)
                if (pcr >= 0) {
                    // The PCR base is written as 32 bits across these four bytes, then its lowest
                    // bit, six reserved 1 bits (0x7E) and a zero 9-bit extension.
                    adaptation.write((pcr shr 25).toInt() and 0xFF)
                    adaptation.write((pcr shr 17).toInt() and 0xFF)
                    adaptation.write((pcr shr 9).toInt() and 0xFF)
                    adaptation.write((pcr shr 1).toInt() and 0xFF)
                    adaptation.write((((pcr and 1).toInt()) shl 7) or 0x7E)
                    adaptation.write(0)
                }
            }
            // headerSize is the 4-byte packet header plus, when there is an adaptation field, its
            // length byte and its contents.
            var headerSize = 4 + if (adaptation.size() > 0) 1 + adaptation.size() else 0
            val remaining = pes.size - offset
            // Only the last packet of a PES runs short of data; e.g. with 180 bytes left and no
            // adaptation field, the length byte makes 5, a zero flags byte makes 6, and two 0xFF
            // bytes reach 8, so 188 - 8 = 180 bytes fit exactly.
            if (remaining < TS_PACKET_SIZE - headerSize) {
                // Pad with an (extended) adaptation field so the payload ends the packet.
                if (adaptation.size() == 0) {
                    headerSize += 1
                    // With exactly one byte to fill, the length byte alone (length 0) is enough
                    // and no flags byte is written.
                    if (remaining < TS_PACKET_SIZE - headerSize) {
                        adaptation.write(0)
                        headerSize += 1
                    }
                }
                while (remaining < TS_PACKET_SIZE - headerSize) {
                    adaptation.write(0xFF)
                    headerSize += 1
                }
            }
            val adaptationBytes = adaptation.toByteArray()
            val hasAdaptation = headerSize > 4
            // 0x30 means an adaptation field followed by payload and 0x10 means payload only; each
            // packet of this PID takes the next counter value.
            packet[3] = ((if (hasAdaptation) 0x30 else 0x10) or nextContinuity(pid)).toByte()
            var pos = 4
            if (hasAdaptation) {
                packet[pos++] = adaptationBytes.size.toByte()
                System.arraycopy(adaptationBytes, 0, packet, pos, adaptationBytes.size)
                pos += adaptationBytes.size
            }
            // Each packet is filled to 188 bytes: 184 bytes of payload when there is no adaptation
            // field, and on the last packet the padding makes chunk equal to what remains.
            val chunk = TS_PACKET_SIZE - pos
            System.arraycopy(pes, offset, packet, pos, chunk)
            offset += chunk
            first = false
            out.write(packet)
        }
    }

    /**
     * Each section goes into a single packet right after a zero pointer field, so it must fit in
     * 183 bytes; the rest of the packet stays 0xFF.
     */
    private fun writeSection(out: ByteArrayOutputStream, pid: Int, section: ByteArray) {
        val packet = ByteArray(TS_PACKET_SIZE) { 0xFF.toByte() }
        packet[0] = SYNC_BYTE
        packet[1] = (0x40 or (pid shr 8)).toByte()
        packet[2] = (pid and 0xFF).toByte()
        packet[3] = (0x10 or nextContinuity(pid)).toByte()
        packet[4] = 0 // pointer field
        System.arraycopy(section, 0, packet, 5, section.size)
        out.write(packet)
    }

    private fun patSection(): ByteArray = withCrc(
        byteArrayOf(
            0x00, 0xB0.toByte(), 0x0D, 0x00, 0x01, 0xC1.toByte(), 0x00, 0x00,
            0x00, 0x01, (0xE0 or (PID_PMT shr 8)).toByte(), (PID_PMT and 0xFF).toByte()
        )
    )

    private fun pmtSection(): ByteArray = withCrc(
        byteArrayOf(
            0x02, 0xB0.toByte(), 0x17, 0x00, 0x01, 0xC1.toByte(), 0x00, 0x00,
            (0xE0 or (PID_VIDEO shr 8)).toByte(), (PID_VIDEO and 0xFF).toByte(), 0xF0.toByte(), 0x00,
            STREAM_TYPE_H264, (0xE0 or (PID_VIDEO shr 8)).toByte(), (PID_VIDEO and 0xFF).toByte(), 0xF0.toByte(), 0x00,
            STREAM_TYPE_AAC, (0xE0 or (PID_AUDIO shr 8)).toByte(), (PID_AUDIO and 0xFF).toByte(), 0xF0.toByte(), 0x00
        )
    )

    private fun nextContinuity(pid: Int): Int {
        val value = continuity[pid]
        // The counter wraps from 15 back to 0, as the 4-bit field requires.
        continuity[pid] = (value + 1) and 0x0F
        return value
    }

    private fun withCrc(section: ByteArray): ByteArray {
        // This is the MPEG-2 CRC-32: polynomial 0x04C11DB7, a register that starts at all ones,
        // bits taken most significant first and no final inversion; the result is appended
        // big-endian.
        var crc = -1
        for (b in section) {
            crc = crc xor ((b.toInt() and 0xFF) shl 24)
            repeat(8) {
                crc = if (crc and Int.MIN_VALUE != 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1
            }
        }
        return section + byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte())
    }

    private companion object {
        const val TS_PACKET_SIZE = 188
        const val SYNC_BYTE: Byte = 0x47
        const val PID_PAT = 0x0000
        const val PID_PMT = 0x1000
        const val PID_VIDEO = 0x0100
        const val PID_AUDIO = 0x0101
        const val STREAM_ID_VIDEO = 0xE0
        const val STREAM_ID_AUDIO = 0xC0
        const val STREAM_TYPE_H264: Byte = 0x1B
        const val STREAM_TYPE_AAC: Byte = 0x0F
        const val PTS_OFFSET = 90_000L
        val SAMPLE_RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
    }
}
