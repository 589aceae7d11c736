package unnamed;

/**
 * The scope a two-argument function runs in.
 */
public interface FunctionScope {
}
