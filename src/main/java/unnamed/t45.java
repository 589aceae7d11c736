package unnamed;

/**
 * Parsed settings: version, cache duration in seconds, and when they expire (ms since epoch).
 */
public final class t45 {
    public final int a;
    public final int b;
    public final long c;

    public t45(int a, int b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
