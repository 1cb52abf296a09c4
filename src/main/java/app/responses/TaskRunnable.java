/*
 * Task whose action depends on kind: 0 starts the heartbeat of an AudioCaptureSupport target, and
 * any other value calls c on the target's a field.
 */
package app.responses;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The target's type must match the kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                final AudioCaptureSupport owner = (AudioCaptureSupport) target;
                owner.heartbeat.start();
                break;
            }
            default: {
                final com.google.android.material.snackbar.f_2 owner = (com.google.android.material.snackbar.f_2) target;
                owner.a.c();
            }
        }
    }
}
