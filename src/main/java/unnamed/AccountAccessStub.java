/*
 * Serves a fixed Account over binder. attachInterface lets a caller in the same process get this
 * object itself from queryLocalInterface, and onTransact answers GET_ACCOUNT calls from other
 * processes.
 */
package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The local, binder side of an account accessor. */
public class AccountAccessStub extends Binder implements AccountAccess {
  public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";
  public static final int VERSION = 1;
  /** Transaction code of getAccount. */
  public static final int GET_ACCOUNT = 2;
  private final Account account;

  public AccountAccessStub(Account account) {
    this.account = account;
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public Account getAccount() {
    return account;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != GET_ACCOUNT) {
      // Other codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    // Rejects a parcel whose interface token is not DESCRIPTOR. The no-exception header and then
    // the account follow, in the order the proxy reads them.
    data.enforceInterface(DESCRIPTOR);
    reply.writeNoException();
    reply.writeTypedObject(account, 0);
    return true;
  }
}
