/*
 * Kind 0 hands target and time to O4_2.a; any other kind records time as a presentation timestamp
 * in the timeline of the VideoFrameSink reached through the FrameTask in target. The timestamps
 * live in a growable ring buffer of longs tracked by head, tail, size and a wrapping mask.
 */
package app.dispatch;

import app.media.FormatInfo;
import app.playback.FrameTimeline;
import app.playback.VideoFrameSink;
import app.render.FrameTask;
import app.util.LongQueue;

import com.inmobi.media.O4_2;

public final class QueueRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long time;

    public QueueRunnable(Object target, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                O4_2.a((O4_2) this.target, this.time);
                return;
            default:
                VideoFrameSink sink = (VideoFrameSink) ((FrameTask) this.target).owner.output;
                // Nothing is recorded while the sink's pendingCount is above zero.
                if (sink.pendingCount <= 0) {
                    FrameTimeline timeline = sink.timeline;
                    FormatInfo pendingFormat = timeline.pendingFormat;
                    long time = this.time;
                    // A pending format is queued once against this timestamp and then cleared, so
                    // later timestamps do not repeat it.
                    if (pendingFormat != null) {
                        timeline.formatQueue.add(time, pendingFormat);
                        timeline.pendingFormat = null;
                    }
                    LongQueue queue = timeline.presentationTimes;
                    int size = queue.size;
                    long[] data = queue.data;
                    if (size == data.length) {
                        // Full: double the capacity and unroll the ring so the head sits at index 0.
                        int capacity = data.length << 1;
                        // Doubling a length of 2^30 overflows to a negative int, so growth stops
                        // there with an exception.
                        if (capacity < 0) {
                            throw new IllegalStateException();
                        }
                        long[] grown = new long[capacity];
                        int length = data.length;
                        int head = queue.head;
                        // With length 4, head 2 and size 4, slots 2 and 3 move to 0 and 1, then
                        // slots 0 and 1 move to 2 and 3, leaving head 0, tail 3 and mask 7.
                        int headPart = length - head;
                        System.arraycopy(data, head, grown, 0, headPart);
                        System.arraycopy(queue.data, 0, grown, headPart, head);
                        queue.head = 0;
                        queue.tail = queue.size - 1;
                        queue.data = grown;
                        queue.mask = capacity - 1;
                    }
                    // Masking acts as a modulo only while the capacity is a power of two, which
                    // doubling keeps; after the growth above the new tail is (3 + 1) & 7, which is
                    // 4.
                    int tail = queue.tail = queue.tail + 1 & queue.mask;
                    queue.data[tail] = time;
                    queue.size++;
                }
                return;
        }
    }
}
