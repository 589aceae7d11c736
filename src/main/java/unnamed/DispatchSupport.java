/*
 * Treats an executor as a dispatcher: dispatch is needed whenever an executor exists, and dispatch
 * hands the block to that executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Dispatching onto an executor-backed dispatcher. */
public final class DispatchSupport {
  private DispatchSupport() {
  }

  /** An executor-backed dispatcher always runs tasks on its executor, so dispatch is needed. */
  public static boolean isDispatchNeeded(Executor dispatcher, Object context) {
    return dispatcher != null;
  }

  public static void dispatch(Executor dispatcher, Object context, Runnable block) {
    dispatcher.execute(block);
  }
}
