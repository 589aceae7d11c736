/*
 * Returns the buffer's own array, so writes to it change the buffer.
 */
package unnamed;

/** Byte buffer helpers. */
public final class TextBuffers {
    /** The byte array behind the text buffer. */
    public static byte[] bytesOf(TextBuffer text) {
        return text.bytes;
    }
}
