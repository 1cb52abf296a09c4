package app.capture2

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import java.util.concurrent.TimeUnit

class VideoFormatConfig(
    val videoFormat: String,
    val width: Int,
    val height: Int,
    val bitRate: Int,
    val frameRate: Int,
    val iFrameInterval: Int
) {
    fun toMediaFormat(): MediaFormat {
        val format = MediaFormat.createVideoFormat(videoFormat, width, height)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        format.setInteger(
            MediaFormat.KEY_BITRATE_MODE,
            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
        )
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
        // 1,000,000 µs / 60 = 16,666 µs. A static screen keeps producing frames by repeating the
        // last one.
        format.setLong(
            "repeat-previous-frame-after",
            TimeUnit.SECONDS.toMicros(1L) / 60
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, frames fed to the encoder are capped at 60 fps.
            format.setFloat("max-fps-to-encoder", 60.0f)
        }
        return format
    }
}
