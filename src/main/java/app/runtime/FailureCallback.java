/*
 * Single-argument callback that removes its task handle from the queue each time it runs and
 * returns Unit.
 */
package app.runtime;

import app.core.Unit;
import app.function.Func1;
import app.queue.TaskHandle;
import app.queue.TaskQueue;

public final class FailureCallback implements Func1 {
    public final TaskQueue callback;
    public final TaskHandle target;

    public FailureCallback(TaskQueue queue, TaskHandle handle) {
        this.callback = queue;
        this.target = handle;
    }

    @Override
    public final Object invoke(Object obj) {
        // The throwable is never inspected, so the handle is removed even when the argument is
        // null.
        Throwable th = (Throwable) obj;
        TaskHandle handle = this.target;
        this.callback.remove(handle);
        return Unit.INSTANCE;
    }
}
