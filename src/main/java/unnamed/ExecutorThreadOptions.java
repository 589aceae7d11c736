/*
 * Holds two thread options: whether network operations are barred, and the strategy for uncaught
 * throwables.
 */
package unnamed;

/** Options of the image loader's executor threads. */
public class ExecutorThreadOptions {
  /**
   * Only stored here; this class applies neither option.
   */
  public final boolean preventNetworkOperations;
  /** What to do with a throwable a task leaves uncaught (tasks' throwables are logged). */
  public final Object uncaughtThrowableStrategy;

  public ExecutorThreadOptions(boolean preventNetworkOperations, Object uncaughtThrowableStrategy) {
    this.preventNetworkOperations = preventNetworkOperations;
    this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
  }
}
