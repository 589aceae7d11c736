/*
 * Maps package names to store entries in a concurrent map that is typed as Object.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The flag stores by package name. */
public class FlagStoreIndex {
  public final Object storesByPackage = new ConcurrentHashMap<String, FlagStoreEntry>();
}
