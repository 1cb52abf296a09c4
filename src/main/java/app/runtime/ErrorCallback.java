/*
 * Single-argument callback that removes its task group entry from the queue each time it runs and
 * returns Unit.
 */
package app.runtime;

import app.core.Unit;
import app.function.Func1;
import app.queue.TaskGroup;
import app.queue.TaskQueue;

public final class ErrorCallback implements Func1 {
    public final TaskQueue callback;
    public final TaskGroup.Entry target;

    public ErrorCallback(TaskQueue queue, TaskGroup.Entry entry) {
        this.callback = queue;
        this.target = entry;
    }

    @Override
    public final Object invoke(Object obj) {
        // The throwable is never inspected, so the entry is removed even when the argument is
        // null.
        Throwable th = (Throwable) obj;
        TaskGroup.Entry entry = this.target;
        this.callback.remove(entry);
        return Unit.INSTANCE;
    }
}
