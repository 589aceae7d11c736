/*
 * Decodes with one strategy while naming the intended strategy and a key in its string form.
 */
package unnamed;

// Decodes with one strategy while naming the intended one and the source in its key, so loads
// that differ in either never share a cache entry.
public final class KeyedDownsampleStrategy extends DownsampleStrategy {
    public final DownsampleStrategy decode;
    public final DownsampleStrategy intended;
    public final String key;

    public KeyedDownsampleStrategy(DownsampleStrategy decode, DownsampleStrategy intended, String key) {
        super(-1);
        this.decode = decode;
        this.intended = intended;
        this.key = key;
    }

    @Override
    public float getScaleFactor(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // Only decode affects the scale factor; intended and key never change the pixels.
        return decode.getScaleFactor(srcWidth, srcHeight, reqWidth, reqHeight);
    }

    @Override
    public String toString() {
        // For example, strategies that print as A and B with key k give "A/B/k".
        return decode + "/" + intended + "/" + key;
    }
}
