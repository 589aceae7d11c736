/*
 * Subclasses load the data and deliver it. This base keeps the current task and any task still
 * being cancelled, and runs the current one only when no cancelled task is outstanding.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A loader whose data is loaded by a task on an executor and delivered on the main thread. */
public abstract class BackgroundLoader {
  public final Executor executor;
  public LoaderTask task;
  public LoaderTask cancellingTask;
  public boolean started;
  public boolean abandoned;
  public boolean contentChanged;
  public boolean processingChange;

  protected BackgroundLoader(Executor executor) {
    this.executor = executor;
  }

  public abstract Object loadInBackground();

  public abstract void deliverResult(Object data);

  /** Releases a result that arrived for a cancelled or superseded load. */
  public void onCanceled(Object data) {
  }

  /** Cancels the current load; true if it was running and is now being cancelled. */
  public boolean cancelLoad() {
    if (task == null) {
      return false;
    }
    if (!started) {
      contentChanged = true;
    }
    LoaderTask current = task;
    // The task stops being current here, before the checks, so a later executePendingTask will not
    // start it even when cancelLoad returns false.
    task = null;
    // a finished task is not running: it can no longer be cancelled, and no result of it is awaited
    if (cancellingTask != null || current.status == 3) {
      return false;
    }
    current.cancelled.set(true);
    // Flagging the task and keeping it in cancellingTask holds off executePendingTask until that
    // field is cleared.
    cancellingTask = current;
    return true;
  }

  /** Starts the pending task unless a cancelled one is still finishing. */
  public void executePendingTask() {
    if (cancellingTask == null && task != null && task.status == 1) {
      executor.execute(task);
    }
  }
}
