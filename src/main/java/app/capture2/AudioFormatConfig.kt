package app.capture2

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaFormat

class AudioFormatConfig(
    val audioFormat: String,
    val sampleRate: Int,
    val bitRate: Int,
    // AAC profile when encoding, PCM encoding when capturing raw audio
    val formatConfig: Any
) {
    /**
     * Sized for stereo 16-bit PCM whatever formatConfig holds. getMinBufferSize returns a negative
     * error code for unsupported rates.
     */
    val bufferSize: Int = AudioRecord.getMinBufferSize(
        sampleRate,
        AudioFormat.CHANNEL_IN_STEREO,
        AudioFormat.ENCODING_PCM_16BIT
    )

    fun toMediaFormat(): MediaFormat {
        val format = MediaFormat.createAudioFormat(
            audioFormat,
            sampleRate,
            2
        )
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        if (audioFormat == MediaFormat.MIMETYPE_AUDIO_AAC) {
            // formatConfig must be an Int when the MIME type is AAC, otherwise this cast throws.
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, formatConfig as Int)
        }
        // Input size matches the capture buffer size.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize)
        return format
    }
}
