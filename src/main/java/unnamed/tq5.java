package unnamed;

import org.json.JSONObject;

/**
 * Parses settings JSON; they expire cache_duration seconds (default one hour) after parsing.
 */
public final class tq5 {
    public t45 p(JSONObject json) {
        return new t45(System.currentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L);
    }
}
