/*
 * Supplies an object on demand through get.
 */
package unnamed;

/** Provides an object. */
public interface DependencyProvider {
    Object get();
}
