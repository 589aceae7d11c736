package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// A bitmap transformation: b() adds its identity to a cache key, c() turns a decoded bitmap into
// the bitmap to show, taking any new bitmap it needs from the pool.
public abstract class jy {

    public abstract void b(MessageDigest messageDigest);

    public abstract Bitmap c(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight);

    // Entry point for the request pipeline: applies the transformation to a decoded bitmap for
    // a target of outWidth x outHeight (Integer.MIN_VALUE for an unknown side).
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return c(pool, bitmap, outWidth, outHeight);
    }
}
