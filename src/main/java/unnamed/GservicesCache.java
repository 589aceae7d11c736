/*
 * Shared static state for Gservices reads: the provider URI, the values read so far and a change
 * counter. Callers lock on values to touch either the map or the counter.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

/** The Gservices content provider and the values read from it. */
public final class GservicesCache {
    public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    public static final HashMap<String, String> values = new HashMap<>();
    /** Counts the changes, so that a value read across a change is not kept. */
    public static int changeCount;
}
