/*
 * Looks up the two performStopActivity overloads once, when the class loads. Any failure to find
 * or open one leaves that field null, so callers must check before invoking it.
 */
package unnamed;

import android.os.IBinder;
import java.lang.reflect.Method;

/** The ActivityThread stop methods used while recreating an activity, null where absent. */
public final class ActivityRecreationSupport {
  public static Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
  public static Method performStop = find(IBinder.class, boolean.class);

  private ActivityRecreationSupport() {
  }

  private static Method find(Class<?>... parameters) {
    try {
      Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
      // setAccessible lets the method be called whatever its declared access.
      method.setAccessible(true);
      return method;
    } catch (Throwable t) {
      return null;
    }
  }
}
