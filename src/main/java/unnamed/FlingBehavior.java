package unnamed;

/** Flings a scroll with an initial velocity; returns the velocity left over. */
public interface FlingBehavior {
    Object performFling(ScrollScope scope, float velocity, wk0 continuation);
}
