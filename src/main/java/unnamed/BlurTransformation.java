/*
 * Blurs a bitmap for display under a given ImageView scale type. transformBitmap() estimates how
 * much the image will be scaled, draws it downsampled into a pooled bitmap, and turns the blur
 * radius into an odd box diameter in that smaller image. The pixels are then blurred by boxBlur(),
 * which runs blurLine() over every row and column three times. When the diameter is large, the
 * pixels first have 2x2, 4x4 or 8x8 blocks averaged before the blur. radius, scaleType and the
 * normalized sampling drive equals(), hashCode() and updateCacheKey() alike.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class BlurTransformation extends BitmapTransformation {

    /**
     * Starting scale for the CENTER branch and an upper bound on scale for CENTER_INSIDE; 1 for
     * every other scale type.
     */
    public final float sampling;
    /**
     * Blur radius at display size; transformBitmap() converts it to working pixels by multiplying
     * by the effective sampling and dividing by the display scale.
     */
    public final float radius;
    public final ImageView.ScaleType scaleType;
    /**
     * Fixed prefix written to the digest ahead of the parameter text, encoded once and shared by
     * all instances.
     */
    public static final byte[] ID_BYTES =
            "com.priveno.PriveNoBlur".getBytes(Charset.forName("UTF-8"));

    public BlurTransformation(float radius, ImageView.ScaleType scaleType, float sampling) {
        this.radius = radius;
        this.scaleType = scaleType;
        // Sampling is kept only for CENTER and CENTER_INSIDE, the only scale types whose branch in
        // transformBitmap() reads it. Forcing 1 elsewhere makes equal outputs compare equal and
        // share a cache key.
        this.sampling = scaleType == ImageView.ScaleType.CENTER_INSIDE || scaleType == ImageView.ScaleType.CENTER ? sampling : 1;
    }

    // Three horizontal and vertical box-blur passes; the result ends up back in src.
    public static void boxBlur(int[] src, int width, int height, int radius) {
        // src and dst swap roles after each pass, and each iteration swaps twice. The data
        // therefore returns to the caller's array. The caller passes a diameter that is halved
        // next, so 19 becomes 9, which gives a 19-pixel window.
        int[] dst = new int[width * height];
        radius /= 2;
        int[] tmp;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < height; j++) {
                blurLine(src, dst, j * width, 1, width, radius);
            }
            tmp = src;
            src = dst;
            dst = tmp;
            for (int j = 0; j < width; j++) {
                blurLine(src, dst, j, width, height, radius);
            }
            tmp = src;
            src = dst;
            dst = tmp;
        }
    }

    /**
     * Running-sum box blur of one row or column, where pixel i lives at src[from + i * step]. The
     * window is seeded around index 0 and then slides one pixel per output by adding the entering
     * pixel and subtracting the leaving one, so the cost does not grow with the radius. Each byte
     * lane is summed separately.
     */
    public static void blurLine(int[] src,
                                int[] dst,
                                int from,
                                int step,
                                int length,
                                int radius
    ) {
        // radius is recomputed as half the window, so (sum + radius) / pixels rounds to nearest;
        // radius 1 gives a window of 3 and adds 1 before dividing by 3.
        int pixels = radius * 2 + 1;
        radius = pixels / 2;
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        // With length 5 and radius 1 the seed is src[0] + src[0] + src[1], because index -1 clamps
        // to 0; edges act as if the border pixel repeats.
        for (int i = -radius; i <= radius; i++) {
            int k = i < 0 ? 0 : (i >= length ? length - 1 : i);
            int c = src[from + k * step];
            a += c >>> 24;
            r += c >> 16 & 0xff;
            g += c >> 8 & 0xff;
            b += c & 0xff;
        }
        int i = 0;
        while (i < length) {
            // Each rounded lane average is at most 255, so shifting and OR-ing never spills into a
            // neighbouring lane.
            dst[from + i * step] =
                    (((a + radius) / pixels) << 24) |
                        (((r + radius) / pixels) << 16) |
                    (((g + radius) / pixels) << 8) |
                    ((b + radius) / pixels);
            int k = i + radius + 1;
            if (k < 0) {
                k = 0;
            } else if (k >= length) {
                k = length - 1;
            }
            int c0 = src[from + k * step];

            // For i below radius the leaving index clamps to 0, removing the repeated edge copies
            // that the seed counted.
            k = i - radius;
            if (k < 0) {
                k = 0;
            } else if (k >= length) {
                k = length - 1;
            }

            int c1 = src[from + k * step];
            a += (c0 >>> 24) - (c1 >>> 24);
            r += ((c0 >> 16) & 0xff) - ((c1 >> 16) & 0xff);
            g += ((c0 >> 8) & 0xff) - ((c1 >> 8) & 0xff);
            b += (c0 & 0xff) - (c1 & 0xff);
            i += 1;
        }
    }

    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // Radius 25, CENTER and sampling 0.5 give "25.0,CENTER,0.5"; sampling is omitted when it
        // is 1.
        String id = radius + "," + scaleType;
        if (sampling != 1) {
            id += "," + sampling;
        }
        messageDigest.update(id.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool,
                    Bitmap bitmap,
                    int outWidth,
                    int outHeight
    ) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer.MIN_VALUE as a target size is taken as the source size on that axis.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = width;
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = height;
        }

        float scale = sampling;
        if (width > 0 && height > 0 && outWidth > 0 && outHeight > 0) {
            float sx = outWidth / (float) width;
            float sy = outHeight / (float) height;
            // A 1000x500 source in a 500x500 CENTER_CROP target gives sx 0.5 and sy 1, so scale is
            // 1. FIT_XY takes the geometric mean of both axes, and unlisted types use 1.
            switch (scaleType) {
                default:
                    scale = 1.0f;
                    break;

                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    scale = Math.min(sx, sy);
                    break;

                case CENTER_INSIDE:
                    scale = Math.min(Math.min(sx, sy), scale);
                    break;

                case CENTER:
                    break;

                case CENTER_CROP:
                    scale = Math.max(sx, sy);
                    break;

                case FIT_XY:
                    scale = (float) Math.sqrt(sx * sy);
                    break;
            }
        } else {
            scale = 1.0f;
        }

        // Pixels are only ever reduced; a scale above 1 is capped here but still shrinks
        // blurRadius below.
        float sampling = Math.min(scale, 1.0f);
        int sw = Math.max(1, Math.round(width * sampling));
        int sh = Math.max(1, Math.round(height * sampling));
        float blurRadius = radius * sampling / scale;
        int max = Math.max(sw, sh);
        // blurRadius 20 gives 20 * 3 * sqrt(2*pi) / 4 ≈ 37.6, then + 0.5 and halved gives 19.05,
        // floor 19. The value is capped at the larger side, and | 1 makes it odd, turning 0 into
        // 1.
        int diameter = (int) Math.min(
                Math.floor(
                        (
                                (blurRadius * 3f * Math.sqrt(2.0 * Math.PI))
                                        / 4 + 0.5
                        ) / 2
                ),
                max
        ) | 1;

        // Nothing to blur or resize, so the input is returned without taking a pooled bitmap.
        if (diameter <= 1 && sampling == 1.0f) {
            return bitmap;
        }
        if (DebugLog.enabled) {
            DebugLog.log(
                    null,
                    "blur",
                    width + "x" + height
                            + " to " + sw + "x" + sh + " box " + diameter
            );
        }

        Bitmap scaled = pool.get(sw, sh, Bitmap.Config.ARGB_8888);
        scaled.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(scaled);
        canvas.scale(sw / (float) width, sh / (float) height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.setBitmap(null);

        if (diameter <= 1) {
            return scaled;
        }

        int[] pixels;
        IntBuffer buffer;
        int w = scaled.getWidth(), h = scaled.getHeight();
        pixels = new int[w * h];
        buffer = IntBuffer.wrap(pixels);
        scaled.copyPixelsToBuffer(buffer);
        int f;
        // Diameters from 88 up average 8x8 blocks, 44–87 use 4x4 and 22–43 use 2x2; smaller ones
        // blur at full size.
        if (diameter >= 88) {
            f = 8;
        } else if (diameter >= 44) {
            f = 4;
        } else if (diameter >= 22) {
            f = 2;
        } else {
            f = 1;
        }

        if (f == 1) {
            boxBlur(pixels, w, h, diameter);
            // copyPixelsToBuffer left the position at the end; rewinding makes the copy back start
            // at the first pixel.
            buffer.rewind();
            scaled.copyPixelsFromBuffer(buffer);
        } else {
            // Average each factor x factor block, blur the smaller image, then scale it back up.
            int factor = f;
            int nw = ((w+factor-1)/factor);
            int nh = ((h+factor-1)/factor);
            int[] sample = new int[nw*nh];
            int ai = 0;
            for (int y=0;y<nh;y++) {
                int y1 = y*factor;
                int y2 = Math.min(y1+factor,h);
                for (int x=0;x<nw;x++) {
                    int x1 = x*factor;
                    int x2 = Math.min(x1+factor,w);
                    int n = 0;
                    int a = 0;
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    for (y1 = y*factor;y1<y2;y1++) {
                        int ii = y1*w+x*factor;
                        for (x1 = x*factor;x1<x2;x1++,ii++) {
                            int c = pixels[ii];
                            a += c >>> 24;
                            r += (c>>16)&0xFF;
                            g += (c>>8) & 0xFF;
                            b += c&0xFF;
                            n++;
                        }
                    }
                    // n counts only pixels inside the image, so a partial edge block averages
                    // fewer pixels: w 10 with factor 4 gives nw 3, and the last column block has 2
                    // columns. Adding n / 2 rounds to nearest.
                    sample[ai++] = (((a + n / 2) / n) << 24)
                            | (((r + n / 2) / n) << 16)
                            | (((g + n / 2) / n) << 8)
                            | ((b + n / 2) / n);
                }
            }
            // Diameter 95 with factor 8 gives round((11.875 - 1) / 2) = 5, so 11, which keeps it
            // odd at the reduced size.
            int blurFactor = Math.round((diameter / (float) factor - 1) / 2)
                    * 2 + 1;
            boxBlur(sample,nw,nh,blurFactor);
            Bitmap oversampled = pool.get(nw,nh, Bitmap.Config.ARGB_8888);
            // Same density as the canvas, so the draw below is scaled by factor only.
            oversampled.setDensity(scaled.getDensity());
            oversampled.copyPixelsFromBuffer(IntBuffer.wrap(sample));
            canvas = new Canvas(scaled);
            canvas.scale(factor,factor);
            Paint overpaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC replaces pixels instead of blending, so the sharp image already in scaled does
            // not show through translucent blurred pixels.
            overpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawBitmap(oversampled,0,0,overpaint);
            canvas.setBitmap(null);
            pool.put(oversampled);
        }

        return scaled;
    }

    /**
     * Uses the same fields as hashCode(); because the constructor normalizes sampling, instances
     * differing only in a sampling their scale type ignores are equal.
     */
    @Override
    public boolean equals(Object other) {
        // noinspection SimplifiableIfStatement
        if (other instanceof BlurTransformation) {
            BlurTransformation b = (BlurTransformation) other;
            return b.radius == radius && b.scaleType == scaleType && b.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(radius);
        // Fixed offset mixed in ahead of the scale type.
        result = 31 * result + 41105558 + scaleType.ordinal();
        result = 31 * result + Float.floatToIntBits(sampling);
        return result;
    }
}
