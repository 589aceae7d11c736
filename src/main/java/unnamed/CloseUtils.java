/*
 * Closes a closeable and logs its IOException with the caller's message under the crash reporter's
 * tag; a null closeable is ignored.
 */
package unnamed;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers.
 */
public final class CloseUtils {
    private CloseUtils() {}

    /** Closes the closeable if there is one; a failure is only logged with the message. */
    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            // Only IOException is caught; runtime exceptions from close still propagate.
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
