package unnamed;

// Decodes with one strategy while naming the intended one and the source in its key, so loads
// that differ in either never share a cache entry.
public final class KeyedDownsampleStrategy extends i71 {
    public final i71 decode;
    public final i71 intended;
    public final String key;

    public KeyedDownsampleStrategy(i71 decode, i71 intended, String key) {
        super(-1);
        this.decode = decode;
        this.intended = intended;
        this.key = key;
    }

    @Override
    public float f(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        return decode.f(srcWidth, srcHeight, reqWidth, reqHeight);
    }

    @Override
    public String toString() {
        return decode + "/" + intended + "/" + key;
    }
}
