/*
 * Wraps a ByteBuffer, stored as Object, that readers cast back.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Bytes to decode, held in a buffer. */
public class ByteBufferSource {
  public final Object buffer;

  public ByteBufferSource(ByteBuffer buffer) {
    this.buffer = buffer;
  }
}
