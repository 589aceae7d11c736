package unnamed;

// A transition factory; this base one gives no transition (A), so the resource is just set.
public class xj3 {
    public static final xj3 A = new xj3();

    /** The transition for a resource from memory or not; null sets it without one. */
    public PendingTransition build(boolean fromMemoryCache) {
        return null;
    }
}
