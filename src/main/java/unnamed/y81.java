package unnamed;

// Transition options for drawables.
public final class y81 extends wv5 {
}
