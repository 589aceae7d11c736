/*
 * Owns one Task and completes it on request; only the first trySetResult takes effect.
 */
package unnamed;

/**
 * Completes its task from the outside.
 */
public final class TaskCompletionSource {
    public final Task task = new Task();

    /** Completes the task with the result; false when it had already completed. */
    public boolean trySetResult(Object result) {
        return task.complete(result);
    }
}
