/*
 * A mutable name-to-Value map; put replaces any existing entry and, as HashMap does, accepts null
 * names and values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A target holding values by name.
 */
public final class ValueTarget {
    public final Map<String, Value> values = new HashMap<>();

    /** Sets the named value. */
    public void put(String name, Value value) {
        values.put(name, value);
    }
}
