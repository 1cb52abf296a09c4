/*
 * Runs one of three jobs picked by kind: kind 0 passes two strings to v6_2.b, kind 1 completes a
 * SettableResult by applying a function to a finished FutureResult, and any other value checks a
 * controller through session.l.k.
 */
package app.dispatch;

import android.os.Bundle;

import app.concurrent.EventBus;
import app.concurrent.FutureResult;
import app.concurrent.ResultFunction;
import app.concurrent.SettableResult;

import com.inmobi.media.v6_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public ResultRunnable(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    /**
     * Sets kind 2 and keeps session, controller and bundle in target, extra and extra2.
     */
    public ResultRunnable(androidx.media3.session.m_2 session, androidx.media3.session.q_2.d_2 controller, Bundle bundle, String str) {
        this.kind = 2;
        this.target = session;
        this.extra = controller;
        this.extra2 = bundle;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                v6_2.b((v6_2) this.target, (String) this.extra, (String) this.extra2);
                return;
            case 1:
                FutureResult input = (FutureResult) this.target;
                SettableResult output = (SettableResult) this.extra;
                ResultFunction function = (ResultFunction) this.extra2;
                Object result;
                try {
                    // Each way reading the input can fail is copied onto output, and the function
                    // runs only on success.
                    result = EventBus.getDone(input);
                } catch (CancellationException unused) {
                    // A cancelled input cancels the output instead of failing it.
                    output.cancel(false);
                    return;
                } catch (ExecutionException e) {
                    // An ExecutionException is unwrapped to its cause, falling back to the
                    // exception itself when the cause is null.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }
                    output.setFailure(cause);
                    return;
                } catch (RuntimeException | Error e) {
                    output.setFailure(e);
                    return;
                }
                try {
                    // Anything the function throws, checked or not, becomes the output's failure
                    // rather than escaping run.
                    output.setResult(function.apply(result));
                } catch (Throwable th) {
                    output.setFailure(th);
                }
                return;
            default:
                androidx.media3.session.q_2.d_2 controller = (androidx.media3.session.q_2.d_2) this.extra;
                androidx.media3.session.m_2 session = (androidx.media3.session.m_2) this.target;
                if (session.l.k(controller, 50001)) {
                    throw null;
                }
                return;
        }
    }
}
