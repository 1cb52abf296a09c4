/*
 * Task that stops the heartbeat of the owning AudioCaptureSupport when it runs.
 */
package app.responses;

public final class StopTimerRunnable implements Runnable {
    public final AudioCaptureSupport owner;

    public StopTimerRunnable(AudioCaptureSupport thz) {
        this.owner = thz;
    }

    @Override
    public void run() {
        owner.heartbeat.stop();
    }
}
