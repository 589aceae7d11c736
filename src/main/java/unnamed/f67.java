package unnamed;

import android.os.IBinder;

/**
 * The Google Play services registration service, as seen from this side.
 */
public final class f67 extends th6 {
    public static final String DESCRIPTOR = "com.google.android.gms.internal.IRegistrationService";

    public f67(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
