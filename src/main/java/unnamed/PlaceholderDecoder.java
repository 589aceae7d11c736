/*
 * Shared routines for turning a placeholder key into a bitmap. The LruCache holds at most 64
 * bitmaps, since by default it counts each entry as one. A compact hash is read channel by
 * channel, with decodeChannel advancing a shared nibble cursor; data: URIs go through dataBytes to
 * BitmapFactory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

// Helpers of the view's placeholder decoding (compact hash or data: URI) and its cache.
public final class PlaceholderDecoder {
    /** Decoded placeholders by key (hash string or data: URI). */
    public static final LruCache<String, Bitmap> cache = new LruCache<>(64);

    private PlaceholderDecoder() {
    }

    /** Coefficients of an nx x ny channel, DC term left out: those with cx/nx + cy/ny < 1. */
    public static int componentCount(int nx, int ny) {
        int n = 0;
        for (int cy = 0; cy < ny; cy++) {
            // Integer cross-multiplication avoids float rounding; for nx = ny = 4 the rows give 3,
            // 3, 2 and 1 terms, so 9 in all.
            for (int cx = cy > 0 ? 0 : 1; cx * ny < (ny - cy) * nx; cx++) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads a channel's AC coefficients: 4-bit values, two a byte (low nibble first), from
     * start + index / 2 on; each maps 0..15 to -1..1 times scale. index[0] advances past them.
     */
    public static float[] decodeChannel(byte[] hash, int start, int[] index, int nx, int ny, float scale) {
        float[] ac = new float[componentCount(nx, ny)];
        for (int j = 0; j < ac.length; j++, index[0]++) {
            // The cursor counts nibbles: index 5 reads byte start + 2, shifted by 4 for the high
            // nibble; masking with 15 drops the byte's sign extension.
            int nibble = hash[start + (index[0] >> 1)] >> ((index[0] & 1) << 2) & 15;
            // Nibble 0 gives -scale and 15 gives +scale; no nibble gives exactly 0, as 7 maps to
            // about -0.067 times scale.
            ac[j] = (nibble / 7.5f - 1f) * scale;
        }
        return ac;
    }

    /** 0..1 to a 0..255 channel, clamped. */
    public static int toChannel(float value) {
        // For example, 0.5 gives 128, 1.2 gives 255 and -0.1 gives 0.
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }

    public static Bitmap decodeDataUri(String uri) {
        byte[] bytes = dataBytes(uri);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The payload of a data: URI (base64 or percent-encoded), null if malformed. Each escape is
     * one octet and '+' stays '+'.
     */
    public static byte[] dataBytes(String uri) {
        int comma = uri.indexOf(',');
        if (comma < 0) {
            return null;
        }
        String payload = uri.substring(comma + 1);
        try {
            // Base64 applies when the header before the comma ends with ;base64. Otherwise '+' is
            // pre-escaped, because URLDecoder would turn it into a space. Latin-1 then maps each
            // %XX to one char and back to the same byte, so %FF yields 0xFF.
            return uri.substring(0, comma).endsWith(";base64")
                ? Base64.decode(payload, Base64.DEFAULT)
                : URLDecoder.decode(payload.replace("+", "%2B"), "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
