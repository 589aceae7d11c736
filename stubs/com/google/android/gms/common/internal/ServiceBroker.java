// Stand-in for Google Play services' service broker (the remote side, not rebuilt here).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import java.util.HashSet;
import java.util.Set;

/** Hands out a service binder to allowed packages, for scopes that were granted. */
public class ServiceBroker {
  private final Set<String> allowedPackages;
  private final Set<String> grantedScopes;

  public ServiceBroker(Set<String> allowedPackages, Set<String> grantedScopes) {
    this.allowedPackages = allowedPackages;
    this.grantedScopes = grantedScopes;
  }

  public IBinder getService(String packageName, Account account, Set<String> scopes) {
    if (!allowedPackages.contains(packageName)) {
      throw new SecurityException("Package " + packageName + " may not use this service");
    }
    Set<String> missing = new HashSet<>(scopes);
    missing.removeAll(grantedScopes);
    if (!missing.isEmpty()) {
      throw new SecurityException("Scopes not granted" + (account == null ? "" : " to " + account.name) + ": " + missing);
    }
    return new Binder(packageName + (account == null ? "" : "/" + account.name));
  }
}
