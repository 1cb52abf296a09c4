package com.dalvevan.cast.universal;

import android.media.AudioRecord;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's audio recorder as a device has it: its minimum buffer holds whole frames at every
 * sample rate (Robolectric's leaves out the channel count, so a stereo capture at 44.1 kHz, the
 * Fire TV receiver's rate, is refused). It records silence, as Robolectric's does.
 */
@Implements(AudioRecord.class)
public class PlaybackCaptureShadow {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytesPerSample = audioFormat == 4 ? 4 : 2; // PCM float, else PCM 16 bit
        return sampleRate / 4 * channelCount * bytesPerSample;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return 0;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        return size;
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        return size;
    }

    @Implementation
    protected int native_read_in_float_array(float[] data, int offset, int size, boolean blocking) {
        return size;
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object buffer, int size, boolean blocking) {
        ByteBuffer bytes = (ByteBuffer) buffer;
        int read = Math.min(bytes.remaining(), size);
        bytes.position(bytes.position() + read);
        return read;
    }
}
