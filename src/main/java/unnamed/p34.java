/*
 * A provider that returns an untyped Object on each call to get.
 */
package unnamed;

/** Provides an object. */
public interface p34 {
    Object get();
}
