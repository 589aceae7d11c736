/*
 * Holds the byte array it was built with; the array is not copied.
 */
package unnamed;

/** A text buffer backed by a byte array. */
public class TextBuffer {
    public final byte[] bytes;

    public TextBuffer(byte[] bytes) {
        this.bytes = bytes;
    }
}
