package com.dalvevan.cast.universal;

import android.media.AudioRecord;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's audio recorder as a device has it: its minimum buffer holds whole frames at every
 * sample rate (Robolectric's leaves out the channel count, so a stereo capture at 44.1 kHz, the
 * Fire TV receiver's rate, is refused). It records silence, as Robolectric's does, and a read
 * waits for its sound to be recorded, as on a device.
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
        return recorded(size);
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        return recorded(size);
    }

    @Implementation
    protected int native_read_in_float_array(float[] data, int offset, int size, boolean blocking) {
        return recorded(size);
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object buffer, int size, boolean blocking) {
        ByteBuffer bytes = (ByteBuffer) buffer;
        int read = recorded(Math.min(bytes.remaining(), size));
        bytes.position(bytes.position() + read);
        return read;
    }

    /** Waits for [size] units of sound (at most 20 ms, about a 44.1 kHz stereo 16-bit buffer). */
    private static int recorded(int size) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
