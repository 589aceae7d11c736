/*
 * Pairs a sign-in's ConnectionStatus with the binder of its account accessor; both are fixed once
 * built.
 */
package unnamed;

import android.os.IBinder;

/** The account resolved at sign-in: its status and the binder of its accessor. */
public class AccountResolution {
  public final ConnectionStatus status;
  public final IBinder accessorBinder;

  public AccountResolution(ConnectionStatus status, IBinder accessorBinder) {
    this.status = status;
    this.accessorBinder = accessorBinder;
  }
}
