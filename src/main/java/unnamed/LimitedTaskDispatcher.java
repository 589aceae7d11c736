/*
 * Counts how many workers of the base executor are draining a shared task queue. nextTask hands a
 * worker its next task or lets the worker retire.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/** Runs queued tasks on at most a few workers of a base dispatcher. */
public class LimitedTaskDispatcher {
  /**
   * The field updater gives atomic changes to the volatile runningWorkers field without a separate
   * atomic object.
   */
  public static final AtomicIntegerFieldUpdater<LimitedTaskDispatcher> RUNNING_WORKERS =
      AtomicIntegerFieldUpdater.newUpdater(LimitedTaskDispatcher.class, "runningWorkers");
  public final Executor baseDispatcher;
  public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
  public final Object workerAllocationLock = new Object();
  public volatile int runningWorkers;

  public LimitedTaskDispatcher(Executor baseDispatcher) {
    this.baseDispatcher = baseDispatcher;
  }

  /** The next queued task, or null after giving the worker up when the queue stays empty. */
  public Runnable nextTask() {
    while (true) {
      Runnable task = queue.poll();
      if (task != null) {
        return task;
      }
      // Under the lock, the worker gives up its slot and then checks the queue again. This way a
      // task queued just before is never left without a worker. If a task did arrive, the worker
      // takes its slot back and loops.
      synchronized (workerAllocationLock) {
        RUNNING_WORKERS.decrementAndGet(this);
        if (queue.isEmpty()) {
          return null;
        }
        RUNNING_WORKERS.incrementAndGet(this);
      }
    }
  }
}
