package unnamed;

/**
 * Parsed settings: c is when they expire (ms since epoch).
 */
public final class t45 {
    public final long c;

    public t45(long c) {
        this.c = c;
    }
}
