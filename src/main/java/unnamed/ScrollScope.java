/*
 * A single-method interface for scrolling by a delta and reporting how much of it was consumed.
 */
package unnamed;

/** A scroll scope: scrolls by a delta and returns the part consumed. */
public interface ScrollScope {
    float scrollBy(float delta);
}
