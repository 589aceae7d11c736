package unnamed;

// Transition options for any resource.
public final class GenericTransitionOptions extends TransitionOptions {
}
