package unnamed;

/**
 * Features of the registration service.
 */
public final class c67 {
    /** The service version the registration call needs. */
    public static final int l = 1;

    private c67() {}
}
