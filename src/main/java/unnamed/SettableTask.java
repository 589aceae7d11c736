/*
 * Extends Task with a listener list so that work can wait for completion. trySetResult completes
 * the task and then runs the queued listeners outside the lock, while whenDone either queues a
 * listener or runs it at once. onSuccessTask chains tasks: after completion it runs a continuation
 * on an executor and forwards the result of the continuation's task into a new task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task completed by setting its value; listeners run once it is complete. */
public class SettableTask extends Task {
    private final List<Runnable> listeners = new ArrayList<>();

    /** Completes the task with the value and runs its listeners; a second completion is ignored and returns false. */
    public boolean trySetResult(Object value) {
        final List<Runnable> run;
        synchronized (this) {
            if (!complete(value)) {
                return false;
            }
            // Listeners are copied and cleared under the lock and run after it is released, so
            // each one runs once and without this task's lock held.
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            // completed is checked and the listener added under the same lock that trySetResult
            // uses, so a listener is never added after the list has been drained.
            if (!completed) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    /** Once this task completes, runs the continuation on the executor; the returned task completes with the continuation's task. */
    public Task onSuccessTask(Executor executor, SuccessContinuation continuation) {
        final SettableTask next = new SettableTask();
        whenDone(() -> executor.execute(() -> {
            final Task inner;
            try {
                inner = continuation.then(result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (inner instanceof SettableTask) {
                ((SettableTask) inner).whenDone(() -> next.trySetResult(inner.result));
            } else if (inner.completed) {
                next.trySetResult(inner.result);
            }
        }));
        return next;
    }
}
