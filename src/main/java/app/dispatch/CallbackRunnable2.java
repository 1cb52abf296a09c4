/*
 * Runs one deferred callback on the target object, picked by count. Most cases hand the target to
 * a static method, and two cases keep counters that trigger work when they reach zero. Case 4
 * decrements a RefCountedHandle and notifies its listener at zero, and case 8 refreshes a
 * discovered device in DeviceManager. Every value outside 0 to 8 decrements the pending count of
 * an AudioPlaybackCaptureBuilder under its lock. A target of the wrong type for its case throws
 * ClassCastException.
 */
package app.dispatch;

import android.os.Handler;

import app.airplay.discovery.DiscoveredDevice;
import app.audio.AudioPlaybackCaptureBuilder;
import app.devices.DeviceManager;
import app.function.Func0;
import app.media.RefCountedHandle;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.i4_2;
import com.applovin.impl.w1_2;
import com.inmobi.media.K0_2;
import com.inmobi.media.S0_2;
import com.inmobi.media.c_2;
import com.inmobi.media.f0_2;
import com.inmobi.media.m6_2;
import com.inmobi.media.we;

public final class CallbackRunnable2 implements Runnable {

    public final int count;
    public final Object target;

    public CallbackRunnable2(Object target, int count) {
        this.count = count;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        switch (task) {
            case 0:
                K0_2.b((S0_2) arg);
                return;
            case 1:
                // The target must be a c_2 that is also a Func0, because both casts apply.
                f0_2.a((Func0) (c_2) arg);
                return;
            case 2:
                m6_2.d((m6_2) arg);
                return;
            case 3:
                we.c((we) arg);
                return;
            case 4:
                RefCountedHandle handle = (RefCountedHandle) arg;
                // The decrement is stored before any check. A refCount of 1 becomes 0 and calls
                // onReleased once. A refCount of 0 becomes -1, stays stored as -1 and throws
                // IllegalStateException with message -1. Counts still above zero return without
                // notifying.
                int remainingRefs = handle.refCount - 1;
                handle.refCount = remainingRefs;
                if (remainingRefs <= 0) {
                    if (remainingRefs >= 0) {
                        handle.listener.onReleased();
                        return;
                    }
                    throw new IllegalStateException(String.valueOf(handle.refCount));
                }
                return;
            case 5:
                AppLovinFullscreenActivity.b((AppLovinFullscreenActivity) arg);
                return;
            case 6:
                i4_2.k((i4_2) arg);
                return;
            case 7:
                w1_2.D((w1_2) arg);
                return;
            case 8:
                DiscoveredDevice discoveredDevice = (DiscoveredDevice) arg;
                Handler handler = DeviceManager.handler;
                // The device's own id is passed as the key, so the entry updated is the one for
                // this discovered device.
                DeviceManager.updateDevice(discoveredDevice, discoveredDevice.id);
                return;
            default:
                AudioPlaybackCaptureBuilder audioPlaybackCaptureBuilder = (AudioPlaybackCaptureBuilder) arg;
                Object lock = audioPlaybackCaptureBuilder.lock;
                // Holding the lock makes the released check, the decrement and the completion one
                // step relative to other code that synchronizes on the same lock. Once released is
                // set, further runs change nothing.
                synchronized (lock) {
                    if (!audioPlaybackCaptureBuilder.released) {
                        long remainingCount = audioPlaybackCaptureBuilder.pendingCount - 1;
                        audioPlaybackCaptureBuilder.pendingCount = remainingCount;
                        // For example, pendingCount 1 drops to 0 and complete() runs. pendingCount
                        // 0 drops to -1, which records a new IllegalStateException in error
                        // instead of throwing it.
                        if (remainingCount <= 0) {
                            if (remainingCount >= 0) {
                                audioPlaybackCaptureBuilder.complete();
                                return;
                            }
                            IllegalStateException illegalStateException = new IllegalStateException();
                            // Java monitors are reentrant, so entering this block while the outer
                            // lock is held does not block when lock still refers to the same
                            // object.
                            synchronized (audioPlaybackCaptureBuilder.lock) {
                                audioPlaybackCaptureBuilder.error = illegalStateException;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
