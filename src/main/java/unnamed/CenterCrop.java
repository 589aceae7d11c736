/*
 * Scales a bitmap so it covers the target size, shifts it so the overhang is cut evenly, and draws
 * it through a matrix into a bitmap from the pool. crop also allows off-center placement through
 * its focus and offset arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Center crop: scales the bitmap to cover the target and cuts the overhang evenly.
public class CenterCrop extends BitmapTransformation {
    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        // These bytes identify this transformation in cache keys.
        messageDigest.update("centerCrop".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return crop(pool, bitmap, outWidth, outHeight, 0.5f, 0f, 0.5f, 0f);
    }

    /** Covers outWidth x outHeight, placing the overhang by focus (0..1) plus offset pixels. */
    static Bitmap crop(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight, float focusX, float offsetX, float focusY, float offsetY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An exact size match skips drawing and returns the input bitmap itself.
        if (width == outWidth && height == outHeight) {
            return bitmap;
        }
        // The larger ratio makes both sides reach at least the target.
        float scale = Math.max(outWidth / (float) width, outHeight / (float) height);
        float spareX = outWidth - width * scale;
        float spareY = outHeight - height * scale;
        // Clamping keeps the shift between the full overhang and zero, so no gap shows. For
        // 200x100 into 100x100: scale 1, spareX -100, dx -50, which cuts 50 pixels on each side.
        float dx = Math.max(spareX, Math.min(0f, spareX * focusX + offsetX));
        float dy = Math.max(spareY, Math.min(0f, spareY * focusY + offsetY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Rounding snaps the shift to whole pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        return draw(pool, bitmap, outWidth, outHeight, matrix);
    }

    static Bitmap draw(BitmapPool pool, Bitmap bitmap, int width, int height, Matrix matrix) {
        Bitmap out = pool.get(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        out.setHasAlpha(bitmap.hasAlpha());
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // Detaches the output bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return out;
    }
}
