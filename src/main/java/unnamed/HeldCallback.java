/*
 * A callback with one invoke method that takes no argument and returns nothing.
 */
package unnamed;

/**
 * A held callback.
 */
public interface HeldCallback {
    void invoke();
}
