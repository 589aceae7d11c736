/*
 * A single getter returning one of the four PointerEvents modes.
 */
package unnamed;

// A view that tells React Native's touch handling how it takes part in touches.
public interface ReactPointerEventsView {
    PointerEvents getPointerEvents();
}
