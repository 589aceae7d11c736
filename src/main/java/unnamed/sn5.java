package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task completed by setting its value; listeners run once it is complete. */
public class sn5 extends Task {
    private final List<Runnable> listeners = new ArrayList<>();

    /** Completes the task with the value and runs its listeners; a second completion is ignored and returns false. */
    public boolean d(Object value) {
        final List<Runnable> run;
        synchronized (this) {
            if (!complete(value)) {
                return false;
            }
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
            if (!completed) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    /** Once this task completes, runs the continuation on the executor; the returned task completes with the continuation's task. */
    public Task l(Executor executor, SuccessContinuation continuation) {
        final sn5 next = new sn5();
        whenDone(() -> executor.execute(() -> {
            final Task inner;
            try {
                inner = continuation.then(result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (inner instanceof sn5) {
                ((sn5) inner).whenDone(() -> next.d(inner.result));
            } else if (inner.completed) {
                next.d(inner.result);
            }
        }));
        return next;
    }
}
