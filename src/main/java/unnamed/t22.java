package unnamed;

import android.util.Log;

/** Logging helper. */
public final class t22 {
    /** Logs a warning. */
    public static void i0(String tag, String message) {
        Log.w(tag, message);
    }
}
