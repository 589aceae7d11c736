/*
 * A factory for tasks that are complete from creation, holding the given result.
 */
package unnamed;

/**
 * Task factories.
 */
public final class Tasks {
    private Tasks() {}

    /** A task already completed with the result. */
    public static Task forResult(Object result) {
        Task task = new Task();
        task.complete(result);
        return task;
    }
}
