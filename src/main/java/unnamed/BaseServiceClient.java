/*
 * Gets its service binder from the ServiceBroker for its package name and an optional account, and
 * keeps both the binder and the account it asked with.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import com.google.android.gms.common.internal.ServiceBroker;
import java.util.Set;

/** An API client whose service comes from the service broker. */
public class BaseServiceClient extends ApiClient {
  public final ServiceBroker broker;
  public final String packageName;
  public final boolean signInRequired;
  public IBinder service;
  public Account account;

  public BaseServiceClient(ServiceBroker broker, String packageName, boolean signInRequired, Set requiredScopes) {
    super(requiredScopes);
    this.broker = broker;
    this.packageName = packageName;
    this.signInRequired = signInRequired;
  }

  @Override
  public boolean requiresSignIn() {
    return signInRequired;
  }

  /** Asks the broker for the service, for the accessor's account (none without accessor). */
  public void getRemoteService(AccountAccess accessor, Set scopes) {
    Account requested = null;
    if (accessor != null) {
      try {
        // If the accessor's process died, the RemoteException is logged and the request goes on
        // with no account.
        requested = accessor.getAccount();
      } catch (RemoteException e) {
        Log.w("BaseServiceClient", "Remote account accessor probably died");
      }
    }
    // The scopes are cast unchecked to a Set of strings for the broker.
    service = broker.getService(packageName, requested, (Set<String>) scopes);
    account = requested;
  }
}
