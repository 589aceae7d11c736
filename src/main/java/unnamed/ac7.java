package unnamed;

/**
 * A task: it completes once, with a result that never changes afterwards.
 */
public class ac7 {
    /** Whether the task has completed. */
    public boolean a;
    /** The result, once the task has completed. */
    public Object b;

    /** Completes the task with the result; false when it had already completed. */
    public synchronized boolean c(Object result) {
        if (a) {
            return false;
        }
        b = result;
        a = true;
        return true;
    }
}
