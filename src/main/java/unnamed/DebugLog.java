/*
 * Gates debug output on a static flag. attach sets the flag from the app's debuggable flag or the
 * tag's loggable level, and log drops messages while it is off.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

// Debug log of the image view and its transformations. Off until attach() finds a debuggable
// app or the tag turned on (adb shell setprop log.tag.PriveNo DEBUG); callers check enabled
// before building costly messages.
public final class DebugLog {

    public static final String TAG = "PriveNo";
    /**
     * Volatile, so a value set by attach on one thread is seen by log on other threads.
     */
    public static volatile boolean enabled;

    private DebugLog() {
    }

    public static void attach(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(Object source, String phase, String message) {
        if (!enabled) {
            return;
        }
        // Builds "source phase: message", dropping the source or the ": message" part when it is
        // null.
        Log.d(TAG, (source == null ? "" : source + " ") + phase
                + (message == null ? "" : ": " + message));
    }
}
