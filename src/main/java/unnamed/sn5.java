package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task completed by setting its value; listeners run once it is complete. */
public class sn5 extends ac7 {
    private final List<Runnable> listeners = new ArrayList<>();

    /** Completes the task with the value and runs its listeners; a second completion is ignored and returns false. */
    public boolean d(Object value) {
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
    public ac7 l(Executor executor, sj5 continuation) {
        final sn5 next = new sn5();
        whenDone(() -> executor.execute(() -> {
            final ac7 inner;
            try {
                inner = continuation.m(b);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (inner instanceof sn5) {
                ((sn5) inner).whenDone(() -> next.d(inner.b));
            } else if (inner.a) {
                next.d(inner.b);
            }
        }));
        return next;
    }
}
