// Stand-in for Amazon Fling / WhisperPlay (not served): an AsyncFuture computed on a background thread.
package com.amazon.whisperplay.fling.media.controller;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleFuture<T> implements AsyncFuture<T> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Future<T> future;

    public SimpleFuture(Callable<T> work) {
        future = executor.submit(work);
    }

    @Override
    public void getAsync(final FutureListener<T> listener) {
        executor.execute(() -> {
            try {
                future.get();
            } catch (InterruptedException | ExecutionException ignored) {
            }
            // Execution failures and interruption don't stop this callback. The listener reads the
            // outcome, errors included, through get().
            listener.futureIsNow(future);
        });
    }

    @Override public boolean cancel(boolean mayInterrupt) { return future.cancel(mayInterrupt); }
    @Override public boolean isCancelled() { return future.isCancelled(); }
    @Override public boolean isDone() { return future.isDone(); }
    @Override public T get() throws InterruptedException, ExecutionException { return future.get(); }
    @Override public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException { return future.get(timeout, unit); }
}
