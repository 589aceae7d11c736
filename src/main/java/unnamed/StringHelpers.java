/*
 * Concatenates the prefix and the value; a null value gives the prefix followed by "null".
 */
package unnamed;

/** String helper. */
public final class StringHelpers {
    /** The prefix followed by the value. */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }
}
