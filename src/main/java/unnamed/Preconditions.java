/*
 * fail always throws IllegalStateException with the given message and never returns.
 */
package unnamed;

/** Precondition failures. */
public final class Preconditions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
