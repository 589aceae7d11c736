package unnamed;

import android.os.UserManager;

/** Direct boot state: a is the user manager, b is set once the user was seen unlocked. */
public final class pu6 {
    public static UserManager a;
    public static volatile boolean b;
}
