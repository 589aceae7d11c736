/*
 * Records whether the first draw happened and keeps the callbacks queued until it does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Whether the first draw happened, and the callbacks still waiting for it. */
public class DrawState {
  public boolean done;
  public final List<Runnable> callbacks = new ArrayList<>();
}
