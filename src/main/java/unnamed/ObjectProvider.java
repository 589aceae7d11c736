/*
 * A single-method supplier: get takes no argument and declares no checked exception.
 */
package unnamed;

/** Provides an object. */
public interface ObjectProvider {
    Object get();
}
