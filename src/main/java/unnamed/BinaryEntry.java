/*
 * Five final fields set once. The byte array is kept by reference, so later changes made to it
 * show through.
 */
package unnamed;

/** An entry: two names, two longs and raw bytes. */
public class BinaryEntry {
    public final String a;
    public final String b;
    public final long c;
    public final long d;
    public final byte[] e;

    public BinaryEntry(String a, String b, long c, long d, byte[] e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
