/*
 * Gives a Collection's real size, and the caller's default for any other iterable.
 */
package unnamed;

import java.util.Collection;

/** Collection helpers. */
public final class CollectionHelpers {
    /** The size of a collection, or the default for other iterables. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
