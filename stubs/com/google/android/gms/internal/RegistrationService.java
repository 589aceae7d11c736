// Stand-in for Google Play services' remote registration service (the far side of
// unnamed.RegistrationServiceProxy): it reads a registration call in the order the service reads
// it, keeps what was registered and answers the caller's status callback.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public final class RegistrationService extends Binder {
    /** Registered values by name. */
    public final Map<String, String[]> registered = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.internal.IRegistrationService");
        IBinder callback = data.readStrongBinder();
        String name = data.readString();
        data.readInt();
        String[] values = data.createStringArray();
        data.createByteArray();
        registered.put(name, values);
        reply.writeNoException();
        Parcel status = Parcel.obtain();
        try {
            status.writeInterfaceToken("com.google.android.gms.internal.IStatusCallback");
            status.writeInt(0);
            callback.transact(1, status, null, FLAG_ONEWAY);
        } finally {
            status.recycle();
        }
        return true;
    }
}
