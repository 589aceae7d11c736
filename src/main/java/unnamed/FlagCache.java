/*
 * Cached flag values. invalidate clears them and bumps generation together under the instance
 * lock, so the counter tracks every reset.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Cached flag values; generation counts the invalidations. */
public class FlagCache {
  public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
  public int generation;

  public synchronized void invalidate() {
    values.clear();
    generation++;
  }
}
