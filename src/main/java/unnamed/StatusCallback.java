/*
 * A Binder that takes a status int on transaction code 1 and completes the source with it; any
 * other code goes to the default Binder handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback a remote call hands the service: its code 1 carries a status code (0 is
 * success), which completes the source.
 */
public final class StatusCallback extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.internal.IStatusCallback";

    private final TaskCompletionSource source;

    public StatusCallback(TaskCompletionSource source) {
        this.source = source;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Checks that the caller wrote the same interface token, and throws SecurityException
        // otherwise, before the int is read.
        data.enforceInterface(DESCRIPTOR);
        // Only the first result counts; the source ignores any later call.
        source.trySetResult(data.readInt());
        return true;
    }
}
