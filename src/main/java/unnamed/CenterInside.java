/*
 * Passes a bitmap that already fits the target through untouched and hands any larger one to
 * FitCenter.fit. Its cache key bytes tell it apart from other transformations.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Center inside: a bitmap that fits is kept, a larger one is fitted inside the target.
public class CenterInside extends BitmapTransformation {
    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        messageDigest.update("centerInside".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Both sides must fit: 300x50 into 100x100 still goes to fit.
        if (bitmap.getWidth() <= outWidth && bitmap.getHeight() <= outHeight) {
            return bitmap;
        }
        return FitCenter.fit(pool, bitmap, outWidth, outHeight);
    }
}
