package unnamed;

import org.json.JSONObject;

/**
 * Parses settings JSON; they expire cache_duration seconds (default one hour) after parsing.
 */
public final class tq5 {
    public t45 p(JSONObject json) {
        int duration = json.optInt("cache_duration", 3600);
        return new t45(json.optInt("settings_version", 0), duration,
                System.currentTimeMillis() + duration * 1000L);
    }
}
