package unnamed;

/**
 * The source side of a source/target pair.
 */
public interface PairSource {
}
