/*
 * Shares the user manager and a volatile unlocked flag as static state seen across threads.
 */
package unnamed;

import android.os.UserManager;

/** Direct boot state: userManager is the user manager, userUnlocked is set once the user was seen unlocked. */
public final class DirectBootState {
    public static UserManager userManager;
    public static volatile boolean userUnlocked;
}
