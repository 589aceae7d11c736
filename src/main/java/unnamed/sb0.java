package unnamed;

import java.util.Collection;

/** Collection helpers. */
public final class sb0 {
    /** The size of a collection, or the default for other iterables. */
    public static int R(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
