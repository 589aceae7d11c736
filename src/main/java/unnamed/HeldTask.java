/*
 * A task with one invoke method that takes no argument and has no result.
 */
package unnamed;

/**
 * A held task.
 */
public interface HeldTask {
    void invoke();
}
