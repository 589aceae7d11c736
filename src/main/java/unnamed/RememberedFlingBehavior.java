package unnamed;

/** Marks a fling behaviour that is remembered across compositions. */
public interface RememberedFlingBehavior {
}
