/*
 * Runs BlurTransformation on a bitmap that is black on the left half and white on the right. It
 * reads the red channel along the middle row to check that the hard edge has become a smooth ramp.
 * Each run gets a fresh pool. The tests check the output size that each scale type and sampling
 * value produces, the large-radius path, the case where a small radius and no resize return the
 * input unchanged, and that equality, hash code and cache key agree.
 */
package unnamed;

import static android.widget.ImageView.ScaleType.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView.ScaleType;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest {
    // Black left half, white right half.
    private static Bitmap edge(int w, int h) {
        int[] px = new int[w * h];
        // i % w is the column, so for w = 40 columns 0..19 are black and columns 20..39 are white.
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap run(float radius, ScaleType type, float sampling, Bitmap in, int w, int h) {
        // A new 1 MiB pool on each call means one run cannot hand a bitmap to the next.
        return new BlurTransformation(radius, type, sampling).transformBitmap(new BitmapPool(1 << 20), in, w, h);
    }

    private static int[] reds(Bitmap b) {
        int[] r = new int[b.getWidth()];
        // The input is grey only, so red alone gives the brightness at each column of the middle
        // row.
        for (int x = 0; x < r.length; x++) r[x] = Color.red(b.getPixel(x, b.getHeight() / 2));
        return r;
    }

    private static void assertSpread(int[] r, int from, int to) {
        // The values must be strictly between 0 and 255 and rise at each step; r[x + 1] is read,
        // so to must be below the array length.
        for (int x = from; x < to; x++) assertTrue(Arrays.toString(r), r[x] > 0 && r[x] < 255 && r[x] < r[x + 1]);
    }

    @Test
    public void blursEdgeOnResampledBitmap() {
        // Fitting 40x20 into 20x20 halves it to 20x10, which moves the edge to column 10.
        Bitmap out = run(4, FIT_CENTER, 1, edge(40, 20), 20, 20);
        assertEquals(20, out.getWidth());
        assertEquals(10, out.getHeight());
        int[] r = reds(out);
        assertEquals(0, r[0]);
        assertEquals(255, r[19]);
        // Radius 4 around the moved edge leaves columns 7..12 as a rising grey ramp, while the
        // outer columns stay pure black and white.
        assertSpread(r, 7, 12);
        assertEquals(255, Color.alpha(out.getPixel(10, 5)));
        // A pooled bitmap once marked opaque comes back with alpha.
        BitmapPool pool = new BitmapPool(1 << 20);
        // The size matches the 20x10 output, so the transformation can take this bitmap from the
        // pool.
        Bitmap opaque = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        opaque.setHasAlpha(false);
        pool.put(opaque);
        assertTrue(new BlurTransformation(4, FIT_CENTER, 1).transformBitmap(pool, edge(40, 20), 20, 20).hasAlpha());
    }

    @Test
    public void scaleTypeAndSamplingSetWorkingSize() {
        Bitmap in = edge(40, 20);
        // CENTER_INSIDE with sampling 0.25 works at 40 * 0.25 = 10 wide.
        assertEquals(10, run(4, CENTER_INSIDE, 0.25f, in, 40, 20).getWidth());
        // Integer.MIN_VALUE as the target size still lets sampling 0.5 halve 40 to 20.
        assertEquals(20, run(4, CENTER, 0.5f, in, Integer.MIN_VALUE, Integer.MIN_VALUE).getWidth());
        // CENTER_CROP into 20x20 keeps the full 40 width here.
        assertEquals(40, run(4, CENTER_CROP, 1, in, 20, 20).getWidth());
        assertEquals(28, run(4, FIT_XY, 1, in, 10, 40).getWidth()); // sqrt(0.25 * 2) * 40
    }

    @Test
    public void largeBoxIsBlurredOnShrunkCopy() {
        // A radius of 30 on a 64-wide bitmap must still spread the edge from column 16 to 48.
        Bitmap out = run(30, FIT_XY, 1, edge(64, 32), 64, 32);
        assertEquals(64, out.getWidth());
        assertSpread(reds(out), 16, 48);
        Bitmap dense = edge(64, 32);
        dense.setDensity(320);
        // A higher bitmap density must not change the blurred pixels.
        assertArrayEquals(reds(out), reds(run(30, FIT_XY, 1, dense, 64, 32)));
    }

    @Test
    public void smallRadiusWithoutResizeReturnsInput() throws Exception {
        Bitmap in = edge(40, 20);
        // With radius 0.5 and no target size, the very same instance comes back.
        assertSame(in, run(0.5f, FIT_CENTER, 1, in, Integer.MIN_VALUE, Integer.MIN_VALUE));
        // A resize to 20x10 with radius 0.5 keeps the edge hard between columns 9 and 10.
        int[] r = reds(run(0.5f, FIT_CENTER, 1, in, 20, 10));
        assertEquals(20, r.length);
        assertEquals(0, r[9]);
        assertEquals(255, r[10]);
    }

    private static byte[] key(BlurTransformation t) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-256");
        // The key is the SHA-256 of whatever the transformation feeds into the digest.
        t.updateCacheKey(d);
        return d.digest();
    }

    @Test
    public void equalSettingsGiveEqualKeys() throws Exception {
        BlurTransformation a = new BlurTransformation(5, CENTER, 0.5f);
        BlurTransformation same = new BlurTransformation(5, CENTER, 0.5f);
        assertEquals(a, same);
        assertEquals(a.hashCode(), same.hashCode());
        assertArrayEquals(key(a), key(same));
        // Sampling counts only for CENTER and CENTER_INSIDE.
        assertEquals(new BlurTransformation(5, FIT_XY, 0.5f), new BlurTransformation(5, FIT_XY, 1));
        // Each of these differs from a in exactly one setting: radius, scale type, or sampling
        // under CENTER.
        for (BlurTransformation o : new BlurTransformation[] {new BlurTransformation(6, CENTER, 0.5f),
                new BlurTransformation(5, CENTER_INSIDE, 0.5f), new BlurTransformation(5, CENTER, 1)}) {
            assertNotEquals(a, o);
            assertNotEquals(a.hashCode(), o.hashCode());
            assertFalse(Arrays.equals(key(a), key(o)));
        }
    }
}
