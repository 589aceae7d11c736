package unnamed;

/** Byte buffer helpers. */
public final class he2 {
    /** The byte array behind the text buffer. */
    public static byte[] t(hk4 text) {
        return text.a;
    }
}
