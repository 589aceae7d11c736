package unnamed;

/**
 * The target side of a source/target pair.
 */
public interface PairTarget {
}
