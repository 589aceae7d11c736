/*
 * A single method that clears whatever request the given target holds.
 */
package unnamed;

/** Clears the request of an image target. */
public interface RequestClearer {
  void clear(ImageRequestTarget target);
}
