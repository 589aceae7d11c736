/*
 * A binder interface with one call that returns an Account and may fail with RemoteException.
 */
package unnamed;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

/** Gives the account a signed-in client acts for. */
public interface AccountAccess extends IInterface {
  Account getAccount() throws RemoteException;
}
