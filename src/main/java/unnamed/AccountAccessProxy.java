/*
 * Calls getAccount across processes: it writes the descriptor as the interface token, transacts
 * with the given code and reads a typed Account from the reply.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** An account accessor in another process, reached through its binder. */
public class AccountAccessProxy implements AccountAccess {
  public final IBinder remote;
  public final String descriptor;
  public final int getAccountCode;

  public AccountAccessProxy(IBinder remote, String descriptor, int getAccountCode) {
    this.remote = remote;
    this.descriptor = descriptor;
    this.getAccountCode = getAccountCode;
  }

  @Override
  public Account getAccount() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(descriptor);
      remote.transact(getAccountCode, data, reply, 0);
      // readException rethrows an exception the far side wrote, before any account is read.
      reply.readException();
      return reply.readTypedObject(Account.CREATOR);
    } finally {
      // Both parcels go back to the pool in finally, on failure as well.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }
}
