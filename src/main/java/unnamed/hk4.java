package unnamed;

/** A text buffer backed by a byte array. */
public class hk4 {
    public final byte[] a;

    public hk4(byte[] a) {
        this.a = a;
    }
}
