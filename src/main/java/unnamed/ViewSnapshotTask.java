/*
 * Renders a view into an ARGB_8888 bitmap and delivers it through a React Native promise. There
 * are three delivery forms: raw pixels written to the output file and resolved as a file URI; a
 * Base64 string, optionally deflated first; or a data URI prefixed with the format's MIME subtype.
 * Each static save method takes the task and the view and resolves the promise itself. Failures
 * leave as exceptions for the caller, and reject reports them under one fixed error code.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import com.facebook.react.bridge.Promise;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * Takes a snapshot of a view. format is a Bitmap.CompressFormat ordinal, -1 for raw pixels;
 * result is "tmpfile", "base64", "zip-base64" or "data-uri".
 */
public class ViewSnapshotTask {
  /**
   * Indexed by format in the order of Bitmap.CompressFormat's constants, so the three WebP
   * variants all map to webp.
   */
  private static final String[] EXTENSIONS = {"jpeg", "png", "webp", "webp", "webp"};
  public final int format;
  public final double quality;
  public final String result;
  public final File output;
  public final Promise promise;

  public ViewSnapshotTask(int format, double quality, String result, File output, Promise promise) {
    this.format = format;
    this.quality = quality;
    this.result = result;
    this.output = output;
    this.promise = promise;
  }

  private static Bitmap capture(View view) {
    int width = view.getWidth();
    int height = view.getHeight();
    // A view that has not been laid out has zero size, and createBitmap rejects that, so this
    // check fails first with a clearer message.
    if (width <= 0 || height <= 0) {
      throw new RuntimeException("Impossible to snapshot the view: view is invalid");
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Draws the view and writes it compressed in the task's format. */
  public void captureView(View view, OutputStream stream) throws IOException {
    Bitmap bitmap = capture(view);
    // quality is a fraction scaled to the 0 to 100 range that compress expects; 0.8 becomes 80.
    bitmap.compress(Bitmap.CompressFormat.values()[format], (int) (100 * quality), stream);
    stream.flush();
  }

  /** Writes width, height (big-endian ints) and the ARGB pixels to the output file. */
  public static void saveToRawFile(ViewSnapshotTask task, View view) throws IOException {
    Bitmap bitmap = capture(view);
    // The extra eight bytes hold the two header ints. For a 100x50 view at four bytes per pixel
    // this is 8 + 20000 = 20008 bytes.
    ByteBuffer pixels = ByteBuffer.allocate(8 + bitmap.getByteCount());
    pixels.putInt(bitmap.getWidth()).putInt(bitmap.getHeight());
    // copyPixelsToBuffer writes from the buffer's current position, so the pixels land after the
    // header.
    bitmap.copyPixelsToBuffer(pixels);
    try (FileOutputStream stream = new FileOutputStream(task.output)) {
      stream.write(pixels.array());
    }
    task.promise.resolve(Uri.fromFile(task.output).toString());
  }

  private static String encode(ViewSnapshotTask task, View view) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    task.captureView(view, bytes);
    byte[] data = bytes.toByteArray();
    if ("zip-base64".equals(task.result)) {
      Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
      deflater.setInput(data);
      deflater.finish();
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      // deflate returns how many bytes it filled, so up to 8192 bytes are appended per pass until
      // all the input has been compressed.
      while (!deflater.finished()) {
        zipped.write(chunk, 0, deflater.deflate(chunk));
      }
      // end releases the deflater's native memory.
      deflater.end();
      data = zipped.toByteArray();
    }
    // NO_WRAP keeps the whole string on one line, as a data URI needs.
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public static void saveToBase64(ViewSnapshotTask task, View view) throws IOException {
    task.promise.resolve(encode(task, view));
  }

  public static void saveToDataUri(ViewSnapshotTask task, View view) throws IOException {
    task.promise.resolve("data:image/" + EXTENSIONS[task.format] + ";base64," + encode(task, view));
  }

  public void reject(String message, Throwable failure) {
    promise.reject("E_UNABLE_TO_SNAPSHOT", message, failure);
  }
}
