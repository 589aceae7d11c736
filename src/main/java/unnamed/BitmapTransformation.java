/*
 * transform hands its arguments unchanged to transformBitmap and is final, so subclasses change
 * behaviour only through the two abstract methods.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// A bitmap transformation: updateCacheKey() adds its identity to a cache key, transformBitmap()
// turns a decoded bitmap into the bitmap to show, taking any new bitmap it needs from the pool.
public abstract class BitmapTransformation {

    /**
     * Whatever changes the output must go into the digest, or two different results would share
     * one cache key.
     */
    public abstract void updateCacheKey(MessageDigest messageDigest);

    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight);

    // Entry point for the request pipeline: applies the transformation to a decoded bitmap for
    // a target of outWidth x outHeight (Integer.MIN_VALUE for an unknown side).
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return transformBitmap(pool, bitmap, outWidth, outHeight);
    }
}
