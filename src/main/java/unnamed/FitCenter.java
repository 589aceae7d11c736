/*
 * Scales a bitmap evenly so that it fits inside the target box, as a bitmap transformation whose
 * cache key is a fixed tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Fit center: scales the bitmap to fit inside the target, keeping its aspect.
public class FitCenter extends BitmapTransformation {
    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        messageDigest.update("fitCenter".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return fit(pool, bitmap, outWidth, outHeight);
    }

    static Bitmap fit(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The smaller ratio wins so that both sides fit. For example, 400x200 into 100x100 gives
        // min(0.25, 0.5) = 0.25, so the result is 100x50.
        float scale = Math.min(outWidth / (float) bitmap.getWidth(), outHeight / (float) bitmap.getHeight());
        // Rounding can reach 0 for a very thin image, so each side is kept at 1 pixel or more.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // When the size would not change, the input itself is returned and no new bitmap is made.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The matrix is built from the rounded sizes, not from scale, so the drawing fills the new
        // bitmap exactly.
        matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return CenterCrop.draw(pool, bitmap, width, height, matrix);
    }
}
