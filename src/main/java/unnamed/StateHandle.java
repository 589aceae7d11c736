/*
 * An immutable Value wrapper that carries a transform state to transforms.
 */
package unnamed;

/**
 * The callback value handed to transforms; through it they reach the state.
 */
public final class StateHandle implements Value {
    public final TransformState state;

    public StateHandle(TransformState state) {
        this.state = state;
    }
}
