/*
 * Static helpers that cap the decode size at 4096x4096 pixels and snap tiny sides to zero.
 */
package unnamed;

// Sizes of the view's image pipeline.
public final class SizeUtils {
    /** Largest decoded bitmap, in pixels. */
    private static final float MAX_PIXELS = 4096f * 4096f;
    /** Decodes at source size (within the pixel cap). */
    public static final DownsampleStrategy noDownsample = new DownsampleStrategy(4);

    private SizeUtils() {
    }

    /** The scale that brings an image of this many pixels within the cap (1 when it fits). */
    public static float sampleScale(float pixels) {
        // The square root is taken because the scale applies to both sides: 8192x8192, four times
        // the cap, gives sqrt(0.25) = 0.5, which is 4096x4096.
        return pixels <= MAX_PIXELS ? 1f : (float) Math.sqrt(MAX_PIXELS / pixels);
    }

    /** The draw size for a content box; sides under 2 pixels count as 0. */
    public static int[] snapSize(int width, int height) {
        return new int[] {width < 2 ? 0 : width, height < 2 ? 0 : height};
    }
}
