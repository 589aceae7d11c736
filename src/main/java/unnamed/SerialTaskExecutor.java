/*
 * Holds the state of a one-at-a-time task runner: a FIFO queue of pending runnables, a worker
 * state code and a run counter.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** Tasks run one at a time, in order; workerState 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING. */
public class SerialTaskExecutor {
  public static final Logger LOG = Logger.getLogger(SerialTaskExecutor.class.getName());
  public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
  public int workerState = 1;
  public long workerRunCount;
}
