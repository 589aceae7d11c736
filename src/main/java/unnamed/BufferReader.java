/*
 * Reads a given number of bytes from a ReadFullyInputStream and may throw IOException.
 */
package unnamed;

/** Reads a number of bytes from a buffer. */
public interface BufferReader {
    void readFrom(ReadFullyInputStream buffer, int length) throws java.io.IOException;
}
