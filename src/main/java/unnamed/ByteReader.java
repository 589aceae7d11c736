/*
 * readAll copies the source buffer's remaining bytes and moves its position to the limit; rewind
 * resets the position to 0 for a second full read.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Reads the bytes of a source from its start. */
public class ByteReader {
  public ByteBufferSource source;

  public void rewind() {
    ((ByteBuffer) source.buffer).position(0);
  }

  /** The remaining bytes. */
  public byte[] readAll() {
    ByteBuffer buffer = (ByteBuffer) source.buffer;
    byte[] bytes = new byte[buffer.remaining()];
    buffer.get(bytes);
    return bytes;
  }
}
