/*
 * A continuation type that maps a result to the next Task and may throw.
 */
package unnamed;

/**
 * A continuation run on a task's result; it gives the task that follows.
 */
public interface SuccessContinuation {
    Task then(Object obj) throws Exception;
}
