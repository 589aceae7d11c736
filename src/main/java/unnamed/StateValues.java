/*
 * A map of values by name whose clone copies the map, so later puts don't reach the copy; the
 * values themselves are shared, not copied.
 */
package unnamed;

import java.util.HashMap;

/**
 * State values by name; a clone is a snapshot that later changes do not reach.
 */
public final class StateValues implements Cloneable {
    public HashMap<String, Value> values = new HashMap<>();

    @Override
    public StateValues clone() {
        try {
            StateValues copy = (StateValues) super.clone();
            copy.values = new HashMap<>(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
