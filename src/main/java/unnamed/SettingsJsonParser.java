/*
 * Turns settings JSON into Settings that expire now plus cache_duration seconds; for example, 60
 * gives now + 60000 ms.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Parses settings JSON; they expire cache_duration seconds (default one hour) after parsing.
 */
public final class SettingsJsonParser {
    public Settings parse(JSONObject json) {
        return new Settings(System.currentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L);
    }
}
