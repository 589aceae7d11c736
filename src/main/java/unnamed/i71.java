package unnamed;

// A downsample strategy: the scale a decoded image of src size gets for a requested size.
public class i71 {
    /** Fit inside the requested size, up or down. */
    public static final i71 a = new i71(0);
    /** Fit inside, never enlarging. */
    public static final i71 b = new i71(1);
    /** Cover the requested size. */
    public static final i71 c = new i71(2);
    /** Keep the source size. */
    public static final i71 d = new i71(3);
    /** Default: cover. */
    public static final i71 e = c;

    private final int kind;

    public i71(int kind) {
        this.kind = kind;
    }

    public float f(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        float sx = reqWidth / (float) srcWidth;
        float sy = reqHeight / (float) srcHeight;
        switch (kind) {
            case 0:
                return Math.min(sx, sy);
            case 1:
                return Math.min(1f, Math.min(sx, sy));
            case 2:
                return Math.max(sx, sy);
            case 4:
                // Source size, shrunk only as far as the decode pixel cap needs.
                return SizeUtils.sampleScale((float) srcWidth * srcHeight);
            default:
                return 1f;
        }
    }

    @Override
    public String toString() {
        return "i71." + kind;
    }
}
