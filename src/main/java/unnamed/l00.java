package unnamed;

/**
 * Bound flags: a is the mask, b/c the parent's start/end, d/e the child's start/end. Each 4-bit
 * group of a names the comparisons (1 greater, 2 equal, 4 less) allowed for one pair: bits 0-3
 * child start vs parent start, 4-7 child start vs parent end, 8-11 child end vs parent start,
 * 12-15 child end vs parent end. A group of 0 is not tested.
 */
public final class l00 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    private static int compare(int x, int y) {
        return x > y ? 1 : x == y ? 2 : 4;
    }

    private boolean allows(int shift, int x, int y) {
        return (a & (7 << shift)) == 0 || (a & (compare(x, y) << shift)) != 0;
    }

    /** Whether the bounds pass every tested group. */
    public boolean a() {
        return allows(0, d, b) && allows(4, d, c) && allows(8, e, b) && allows(12, e, c);
    }
}
