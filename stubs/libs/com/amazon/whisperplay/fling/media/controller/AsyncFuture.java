// Stand-in for Amazon Fling / WhisperPlay (not served): a result that arrives later, read through a listener.
package com.amazon.whisperplay.fling.media.controller;

import java.util.concurrent.Future;

public interface AsyncFuture<T> extends Future<T> {
    interface FutureListener<T> {
        void futureIsNow(Future<T> result);
    }

    void getAsync(FutureListener<T> listener);
}
