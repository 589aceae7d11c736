/*
 * A constant holder that cannot be instantiated; MODE is fixed at compile time.
 */
package unnamed;

/** The message runtime in use: 1 is the lite runtime. */
public final class ProtoRuntime {
  public static final int MODE = 1;

  private ProtoRuntime() {
  }
}
