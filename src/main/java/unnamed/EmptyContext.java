/*
 * A single empty coroutine context, reached through INSTANCE; the constructor is private.
 */
package unnamed;

/** The empty coroutine context. */
public final class EmptyContext {
  public static final EmptyContext INSTANCE = new EmptyContext();

  private EmptyContext() {
  }
}
