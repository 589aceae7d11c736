package unnamed;

/**
 * Number helpers.
 */
public final class k07 {
    private k07() {}

    /** The number as an int, truncated toward zero (NaN is 0). */
    public static int g(double d) {
        return (int) d;
    }
}
