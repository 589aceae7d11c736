package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A target holding values by name.
 */
public final class i96 {
    public final Map<String, vs6> a = new HashMap<>();

    /** Sets the named value. */
    public void m(String name, vs6 value) {
        a.put(name, value);
    }
}
