/*
 * Has the same executor state, plus a supplier that fetches its Logger only when the supplier is
 * called.
 */
package unnamed;

import java.util.function.Supplier;
import java.util.logging.Logger;

/** A SerialTaskExecutor whose logger is looked up when needed. */
public class SerialTaskQueue extends SerialTaskExecutor {
  public static final Supplier<Logger> LOGGER = () -> Logger.getLogger(SerialTaskQueue.class.getName());
}
