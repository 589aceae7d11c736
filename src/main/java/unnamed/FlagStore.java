/*
 * Per-package flag settings: whether caching is on, the refresh policy, a version record and any
 * pending load.
 */
package unnamed;

/** The flags of one package. */
public class FlagStore {
  /**
   * One index is shared by every store; it is created when the class loads.
   */
  public static final FlagStoreIndex INDEX = new FlagStoreIndex();
  public final boolean cachingEnabled;
  public final RefreshPolicy refreshPolicy;
  public final StoreVersion version = new StoreVersion();
  public PendingLoad pendingLoad;

  public FlagStore(boolean cachingEnabled, RefreshPolicy refreshPolicy) {
    this.cachingEnabled = cachingEnabled;
    this.refreshPolicy = refreshPolicy;
  }
}
