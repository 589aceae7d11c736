/*
 * Set the five fields, then call boundsMatch: every group that is set must allow the comparison
 * result for its pair.
 */
package unnamed;

/**
 * Bound flags: flags is the mask, then the parent's and the child's start and end. Each 4-bit
 * group of flags names the comparisons (1 greater, 2 equal, 4 less) allowed for one pair: bits
 * 0-3 child start vs parent start, 4-7 child start vs parent end, 8-11 child end vs parent
 * start, 12-15 child end vs parent end. A group of 0 is not tested.
 */
public final class BoundFlags {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        return x > y ? 1 : x == y ? 2 : 4;
    }

    private boolean allows(int shift, int x, int y) {
        // Only a group's low three bits count. With flags 0x6, a child start of 5 and a parent
        // start of 5 compare to 2 and pass; a child start of 7 gives 1 and fails.
        return (flags & (7 << shift)) == 0 || (flags & (compare(x, y) << shift)) != 0;
    }

    /** Whether the bounds pass every tested group. */
    public boolean boundsMatch() {
        return allows(0, childStart, parentStart) && allows(4, childStart, parentEnd)
                && allows(8, childEnd, parentStart) && allows(12, childEnd, parentEnd);
    }
}
