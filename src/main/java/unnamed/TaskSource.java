/*
 * Fails its task; if the task was already complete, the failure becomes an IllegalStateException
 * with the exception as its cause.
 */
package unnamed;

/** The producer side of a task. */
public class TaskSource {
  public final Object task = new CompletableTask();

  /** Fails the task; a task that is already complete cannot fail. */
  public void setException(Exception e) {
    if (!((CompletableTask) task).trySetException(e)) {
      throw new IllegalStateException("Task is already complete", e);
    }
  }
}
