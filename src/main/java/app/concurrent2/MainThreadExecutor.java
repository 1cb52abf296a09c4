/*
 * Offers two routes for work: execute hands each command to a SerialExecutor wrapping the pool
 * passed in, while mainExecutor posts commands to the main looper through a shared Handler.
 * Submitting through execute never touches the main thread; work meant for the UI thread must go
 * through mainExecutor.
 */
package app.concurrent2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.concurrent.SerialExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Runs tasks one after another on the given pool; {@code mainExecutor} posts work to the main thread.
 */
public final class MainThreadExecutor implements TaskRunner {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    };

    public final SerialExecutor serialExecutor;

    public MainThreadExecutor(@NonNull ExecutorService pool) {
        this.serialExecutor = new SerialExecutor(pool);
    }

    @Override
    public void execute(Runnable command) {
        serialExecutor.execute(command);
    }
}
