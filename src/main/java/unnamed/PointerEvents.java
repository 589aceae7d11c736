/*
 * Four modes a view may report through ReactPointerEventsView for touch targeting.
 */
package unnamed;

// How a view takes part in touch handling (React Native's pointerEvents prop).
public enum PointerEvents {
    AUTO, NONE, BOX_NONE, BOX_ONLY
}
