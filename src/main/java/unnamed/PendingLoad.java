/*
 * Keeps a load's task; cancelled is volatile so a flag set on one thread is seen by others.
 */
package unnamed;

/** A store's load in progress. */
public class PendingLoad {
  public final Object task;
  public volatile boolean cancelled;

  public PendingLoad(FetchTask task) {
    this.task = task;
  }
}
