package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

// Two transformations run in order; the key holds both.
public class uc3 extends jy {
    public final jy a;
    public final jy b;

    public uc3(jy first, jy second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        a.b(messageDigest);
        b.b(messageDigest);
    }

    @Override
    public Bitmap c(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap first = a.transform(pool, bitmap, outWidth, outHeight);
        Bitmap second = b.transform(pool, first, outWidth, outHeight);
        if (first != bitmap && first != second) {
            pool.put(first);
        }
        return second;
    }
}
