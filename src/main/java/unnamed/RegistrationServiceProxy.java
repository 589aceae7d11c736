/*
 * Passes the binder and the fixed interface descriptor to BaseProxy; the descriptor string is the
 * only thing this class adds.
 */
package unnamed;

import android.os.IBinder;

/**
 * The Google Play services registration service, as seen from this side.
 */
public final class RegistrationServiceProxy extends BaseProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.internal.IRegistrationService";

    public RegistrationServiceProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
