/*
 * Maps a source size and a requested size to a scale factor chosen by kind. The constants use
 * kinds 0 to 3, and any kind without a case scales by 1.
 */
package unnamed;

// A downsample strategy: the scale a decoded image of src size gets for a requested size.
public class DownsampleStrategy {
    /** Fit inside the requested size, up or down. */
    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy(0);
    /** Fit inside, never enlarging. */
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy(1);
    /** Cover the requested size. */
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy(2);
    /** Keep the source size. */
    public static final DownsampleStrategy NONE = new DownsampleStrategy(3);
    /** Default: cover. */
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    /**
     * Selects the case in getScaleFactor and is what toString prints.
     */
    private final int kind;

    public DownsampleStrategy(int kind) {
        this.kind = kind;
    }

    public float getScaleFactor(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // For 400x200 asked as 100x100: sx is 0.25 and sy 0.5, so fit and inside give 0.25 and
        // outside gives 0.5.
        float sx = reqWidth / (float) srcWidth;
        float sy = reqHeight / (float) srcHeight;
        switch (kind) {
            case 0:
                return Math.min(sx, sy);
            case 1:
                // For 50x50 asked as 100x100 both ratios are 2, capped here to 1.
                return Math.min(1f, Math.min(sx, sy));
            case 2:
                return Math.max(sx, sy);
            case 4:
                // Source size, shrunk only as far as the decode pixel cap needs.
                return SizeUtils.sampleScale((float) srcWidth * srcHeight);
            default:
                // NONE (kind 3) lands here.
                return 1f;
        }
    }

    @Override
    public String toString() {
        return "DownsampleStrategy." + kind;
    }
}
