/*
 * A minimal single-completion holder: complete sets the result and the flag once, under the
 * instance lock, and reports whether this call was the one that completed it. Later calls leave
 * the first result in place.
 */
package unnamed;

/**
 * A task: it completes once, with a result that never changes afterwards.
 */
public class Task {
    /** Whether the task has completed. */
    public boolean completed;
    /** The result, once the task has completed. */
    public Object result;

    /** Completes the task with the result; false when it had already completed. */
    public synchronized boolean complete(Object result) {
        if (completed) {
            return false;
        }
        this.result = result;
        completed = true;
        return true;
    }
}
