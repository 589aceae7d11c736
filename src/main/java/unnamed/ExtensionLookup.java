/*
 * Provides the extension lookups that message parsing takes; DEFAULT is the same empty instance as
 * EMPTY.
 */
package unnamed;

/** Extensions known while parsing messages; EMPTY knows none. */
public final class ExtensionLookup {
  public static final ExtensionLookup EMPTY = new ExtensionLookup();
  public static final ExtensionLookup DEFAULT = EMPTY;

  private ExtensionLookup() {
  }
}
