/*
 * A thin static wrapper over Log.w for tagged warnings.
 */
package unnamed;

import android.util.Log;

/** Logging helper. */
public final class LogHelpers {
    /** Logs a warning. */
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
