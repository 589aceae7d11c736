/*
 * Supplies the transition for a resource as it is set. The base class always returns null, so the
 * shared NO_TRANSITION instance means no animation.
 */
package unnamed;

// A transition factory; this base one (NO_TRANSITION) gives no transition, so the resource is
// just set.
public class TransitionFactory {
    public static final TransitionFactory NO_TRANSITION = new TransitionFactory();

    /** The transition for a resource from memory or not; null sets it without one. */
    public PendingTransition build(boolean fromMemoryCache) {
        return null;
    }
}
