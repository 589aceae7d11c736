/*
 * A caller obtains a parcel with the token written, adds its arguments, then hands it to
 * transactAndReadException, which owns the parcel from then on.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The near side of a remote service: parcels headed with its interface token, transacted on
 * its binder.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new parcel holding the interface token. */
    public Parcel obtainAndWriteInterfaceToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Transacts the parcel under the code and recycles it; the reply's exception is thrown. */
    public void transactAndReadException(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call that waits for the reply.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // A RemoteException leaves as an unchecked exception, so callers declare no throws.
            throw e.rethrowAsRuntimeException();
        } finally {
            // The caller's parcel is recycled too, so it must not be used after this call.
            data.recycle();
            reply.recycle();
        }
    }
}
