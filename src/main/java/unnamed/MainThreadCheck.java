/*
 * Throws IllegalStateException when the caller's looper is not the main looper; a thread with no
 * looper fails too.
 */
package unnamed;

import android.os.Looper;

/** Checks that code runs on the main thread. */
public final class MainThreadCheck {
  private MainThreadCheck() {
  }

  public static void assertMainThread() {
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("Must be called on the main thread");
    }
  }
}
