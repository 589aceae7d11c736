/*
 * Chains two bitmap transformations. The second runs on the first one's output, and both feed the
 * cache key in the same order.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// Two transformations run in order; the key holds both.
public class MultiTransformation extends BitmapTransformation {
    public final BitmapTransformation first;
    public final BitmapTransformation second;

    public MultiTransformation(BitmapTransformation first, BitmapTransformation second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        first.updateCacheKey(messageDigest);
        second.updateCacheKey(messageDigest);
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap first = this.first.transform(pool, bitmap, outWidth, outHeight);
        Bitmap second = this.second.transform(pool, first, outWidth, outHeight);
        // The intermediate bitmap goes back to the pool only when it is neither the input nor the
        // result being returned, since either of those is still in use.
        if (first != bitmap && first != second) {
            pool.put(first);
        }
        return second;
    }
}
