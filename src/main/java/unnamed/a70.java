package unnamed;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Center inside: a bitmap that fits is kept, a larger one is fitted inside the target.
public class a70 extends jy {
    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update("a70.centerInside".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap c(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap.getWidth() <= outWidth && bitmap.getHeight() <= outHeight) {
            return bitmap;
        }
        return hq1.fit(pool, bitmap, outWidth, outHeight);
    }
}
