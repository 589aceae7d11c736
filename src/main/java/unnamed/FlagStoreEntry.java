/*
 * Wraps a single FlagStore as one entry of the store index.
 */
package unnamed;

/** An index entry holding a package's flag store. */
public class FlagStoreEntry {
  public final FlagStore store;

  public FlagStoreEntry(FlagStore store) {
    this.store = store;
  }
}
