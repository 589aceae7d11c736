/*
 * An abstract holder of a mutable factory that starts as the shared NO_TRANSITION.
 */
package unnamed;

// Transition options: the factory that builds the transition shown when a resource arrives.
public abstract class TransitionOptions {
    public TransitionFactory transitionFactory = TransitionFactory.NO_TRANSITION;
}
