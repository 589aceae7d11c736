/*
 * Guards code that must run on the main thread by comparing the calling thread's Looper with the
 * main Looper and throwing when they differ.
 */
package unnamed;

import android.os.Looper;

/** Thread checks. */
public final class ThreadChecks {
    /** Throws unless called on the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
