/*
 * Shows a long toast with a developer message, posted to the main looper so it can be called from
 * any thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContext;

/** Developer-support messages. */
public final class DevSupportMessages {
    /** Shows the message to the developer on the main thread. */
    public static void show(ReactContext context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
