/*
 * Number conversion helpers.
 */
package unnamed;

/**
 * Number helpers.
 */
public final class NumberUtils {
    private NumberUtils() {}

    /** The number as an int, truncated toward zero (NaN is 0). */
    public static int toInt(double d) {
        // Values outside the int range saturate to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) d;
    }
}
