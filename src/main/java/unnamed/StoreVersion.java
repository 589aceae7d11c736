/*
 * Holds an atomic integer counter for the store's version.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A store's version, bumped when its loaded flags are dropped. */
public class StoreVersion {
  public final Object counter = new AtomicInteger();
}
