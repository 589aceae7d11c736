/*
 * A mutable done flag that markDone sets; nothing here clears it.
 */
package unnamed;

/** A named task's state: done is set once the task has finished. */
public class TaskState {
    public boolean done;

    /** Marks the task done. */
    public void markDone() {
        done = true;
    }
}
