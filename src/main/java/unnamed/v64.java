package unnamed;

/** Precondition failures. */
public final class v64 {
    public static void v(String message) {
        throw new IllegalStateException(message);
    }
}
