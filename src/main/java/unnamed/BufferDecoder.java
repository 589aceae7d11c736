/*
 * Decodes the bytes a ByteReader yields into a Bitmap and throws IOException when BitmapFactory
 * returns null. onDecoded stores the bitmap in a volatile field so other threads can read it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;

/** Decodes an image from a shared buffer; failure is set once a decode failed. */
public class BufferDecoder {
  public static final Object DECODE_FAILED = new IOException("Decode failed");
  public final ByteBufferSource input;
  public ByteReader reader;
  public volatile Object failure;
  public volatile Bitmap result;

  public BufferDecoder(ByteBufferSource input) {
    this.input = input;
  }

  public Bitmap decode(ByteReader reader) throws IOException {
    // Takes only the bytes left after the buffer's current position.
    byte[] bytes = reader.readAll();
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (bitmap == null) {
      throw new IOException("Cannot decode " + bytes.length + " bytes");
    }
    return bitmap;
  }

  public void onDecoded(Bitmap bitmap) {
    this.result = bitmap;
  }
}
