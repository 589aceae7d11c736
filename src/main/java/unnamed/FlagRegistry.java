/*
 * Keeps listeners in a copy-on-write list, so iteration works on a snapshot.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The registered flag listeners. */
public class FlagRegistry {
  public final Object listeners = new CopyOnWriteArrayList<FlagListener>();
}
