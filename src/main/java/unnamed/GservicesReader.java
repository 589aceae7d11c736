/*
 * Returns one Gservices value. It is taken from the shared cache when present; otherwise the
 * provider is queried through the loader's Context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

/** Reads one Gservices value (cached until Gservices change). */
public class GservicesReader {
    public final Slot loader;
    public final String key;

    public GservicesReader(Slot loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    public Object read() {
        final int changes;
        synchronized (GservicesCache.values) {
            if (GservicesCache.values.containsKey(key)) {
                return GservicesCache.values.get(key);
            }
            // The counter is noted before the query so that a change during the query can be
            // detected afterwards.
            changes = GservicesCache.changeCount;
        }
        String value = null;
        // The query runs outside the lock, with the key as its selection argument. Column 1 of the
        // first row is the value, and with no row the value stays null.
        try (Cursor cursor = ((Context) loader.first).getContentResolver().query(GservicesCache.CONTENT_URI, null, null, new String[] {key}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(1);
            }
        }
        synchronized (GservicesCache.values) {
            // The value is cached only if nothing changed meanwhile. A null result is cached as
            // well, so a missing key is not queried again.
            if (changes == GservicesCache.changeCount) {
                GservicesCache.values.put(key, value);
            }
        }
        return value;
    }
}
