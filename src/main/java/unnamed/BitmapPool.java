/*
 * Keeps bitmaps in a deque in arrival order with a running byte total. Both methods are
 * synchronized, so threads share one pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.Iterator;

// Bitmap pool: put() takes back bitmaps nobody uses any more, get() hands one out again when its
// size and config fit, else creates a new one. Holds at most maxBytes; the oldest go first.
public final class BitmapPool {

    private final ArrayDeque<Bitmap> bitmaps = new ArrayDeque<>();
    private final long maxBytes;
    private long bytes;

    public BitmapPool(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized Bitmap get(int width, int height, Bitmap.Config config) {
        // First fit from the oldest entry: width, height and config must all match exactly.
        for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
            Bitmap bitmap = it.next();
            if (bitmap.getWidth() == width && bitmap.getHeight() == height
                    && bitmap.getConfig() == config) {
                it.remove();
                bytes -= bitmap.getAllocationByteCount();
                // A reused bitmap still holds its old pixels and may be marked opaque; callers draw
                // over a clear one that has alpha.
                bitmap.eraseColor(Color.TRANSPARENT);
                bitmap.setHasAlpha(true);
                return bitmap;
            }
        }
        // With no match, a new bitmap is created and the pool is left as it was.
        return Bitmap.createBitmap(width, height, config);
    }

    public synchronized void put(Bitmap bitmap) {
        int size = bitmap.getAllocationByteCount();
        // Recycled or immutable bitmaps, and any bitmap larger than the whole budget, are recycled
        // rather than kept.
        if (bitmap.isRecycled() || !bitmap.isMutable() || size > maxBytes) {
            bitmap.recycle();
            return;
        }
        bitmaps.addLast(bitmap);
        bytes += size;
        // With an 8 MB budget holding two 4 MB bitmaps, putting a third makes 12 MB; the oldest is
        // recycled and 8 MB remain.
        while (bytes > maxBytes) {
            Bitmap oldest = bitmaps.removeFirst();
            bytes -= oldest.getAllocationByteCount();
            oldest.recycle();
        }
    }
}
