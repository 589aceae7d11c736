package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.Iterator;

// Bitmap pool: k() takes back bitmaps nobody uses any more, t() hands one out again when its
// size and config fit, else creates a new one. Holds at most maxBytes; the oldest go first.
public final class hy {

    private final ArrayDeque<Bitmap> a = new ArrayDeque<>();
    private final long maxBytes;
    private long bytes;

    public hy(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized Bitmap t(int width, int height, Bitmap.Config config) {
        for (Iterator<Bitmap> it = a.iterator(); it.hasNext(); ) {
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
        return Bitmap.createBitmap(width, height, config);
    }

    public synchronized void k(Bitmap bitmap) {
        int size = bitmap.getAllocationByteCount();
        if (bitmap.isRecycled() || !bitmap.isMutable() || size > maxBytes) {
            bitmap.recycle();
            return;
        }
        a.addLast(bitmap);
        bytes += size;
        while (bytes > maxBytes) {
            Bitmap oldest = a.removeFirst();
            bytes -= oldest.getAllocationByteCount();
            oldest.recycle();
        }
    }
}
