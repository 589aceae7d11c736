/*
 * A mutable holder whose current field can be replaced with new StateValues.
 */
package unnamed;

/**
 * Transform state; current holds the values transforms change.
 */
public final class TransformState {
    public StateValues current;

    public TransformState(StateValues current) {
        this.current = current;
    }
}
