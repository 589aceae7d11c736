/*
 * A static helper that throws IllegalStateException with the given message.
 */
package unnamed;

/** State failures. */
public final class StateChecks {
  private StateChecks() {
  }

  public static void fail(String message) {
    throw new IllegalStateException(message);
  }
}
