package unnamed;

import android.util.Log;

/** Error reporting helper. */
public final class p82 {
    /** Logs an unexpected exception. */
    public static void i(Throwable t) {
        Log.e("p82", "Unexpected exception", t);
    }
}
