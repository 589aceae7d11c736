package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task completed by setting its value; listeners run once it is complete. */
public class SettableTask extends ac7 {
    private final List<Runnable> listeners = new ArrayList<>();

    /** Completes the task with the value and runs its listeners; a second completion is ignored and returns false. */
    public boolean trySetResult(Object value) {
        final List<Runnable> run;
        synchronized (this) {
            if (!c(value)) {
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
            if (!a) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    /** Once this task completes, runs the continuation on the executor; the returned task completes with the continuation's task. */
    public ac7 onSuccessTask(Executor executor, sj5 continuation) {
        final SettableTask next = new SettableTask();
        whenDone(() -> executor.execute(() -> {
            final ac7 inner;
            try {
                inner = continuation.m(b);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (inner instanceof SettableTask) {
                ((SettableTask) inner).whenDone(() -> next.trySetResult(inner.b));
            } else if (inner.a) {
                next.trySetResult(inner.b);
            }
        }));
        return next;
    }
}
