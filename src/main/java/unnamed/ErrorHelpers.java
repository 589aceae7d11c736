/*
 * Logs an unexpected throwable at error level under the tag p82.
 */
package unnamed;

import android.util.Log;

/** Error reporting helper. */
public final class ErrorHelpers {
    /** Logs an unexpected exception. */
    public static void logUnexpected(Throwable t) {
        Log.e("p82", "Unexpected exception", t);
    }
}
