package unnamed;

/** String helper. */
public final class ju0 {
    /** The prefix followed by the value. */
    public static String g(Object value, String prefix) {
        return prefix + value;
    }
}
