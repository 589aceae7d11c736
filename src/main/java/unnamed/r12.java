package unnamed;

// Transition options for any resource.
public final class r12 extends wv5 {
}
