/*
 * Returns the value unchanged, or throws NullPointerException with a fixed message when it is
 * null.
 */
package unnamed;

/** Null checks. */
public final class NullChecks {
  private NullChecks() {
  }

  public static <T> T requireNonNull(T value) {
    if (value == null) {
      throw new NullPointerException("null reference");
    }
    return value;
  }
}
