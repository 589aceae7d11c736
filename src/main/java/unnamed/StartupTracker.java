/*
 * An eagerly created process-wide singleton whose atomic flag lets threads record the first draw
 * exactly once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Process-wide record of the app's startup milestones. */
public final class StartupTracker {
  private static final StartupTracker INSTANCE = new StartupTracker();
  public final AtomicBoolean firstDrawDone = new AtomicBoolean();

  public static StartupTracker getInstance() {
    return INSTANCE;
  }
}
