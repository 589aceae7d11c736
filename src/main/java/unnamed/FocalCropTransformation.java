/*
 * A crop transformation that passes its focus point and offsets straight to CenterCrop.crop.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Center crop placed by a focus point (0..1 on each axis) and a pixel offset instead of the
// middle.
public class FocalCropTransformation extends BitmapTransformation {
    public final float focusX;
    public final float offsetX;
    public final float focusY;
    public final float offsetY;

    public FocalCropTransformation(float focusX, float offsetX, float focusY, float offsetY) {
        this.focusX = focusX;
        this.offsetX = offsetX;
        this.focusY = focusY;
        this.offsetY = offsetY;
    }

    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        // All four floats go into the key string, so transformations that differ in any one of
        // them get different keys. For example, 0.5, 0, 0.5, 0 gives "focalCrop,0.5,0.0,0.5,0.0".
        messageDigest.update(("focalCrop," + focusX + "," + offsetX + "," + focusY + "," + offsetY).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return CenterCrop.crop(pool, bitmap, outWidth, outHeight, focusX, offsetX, focusY, offsetY);
    }
}
