/*
 * A ConnectivityManager network callback that keeps a reference to its monitor and overrides none
 * of the base callbacks.
 */
package unnamed;

import android.net.ConnectivityManager;

/** The connectivity callback of a network change monitor. */
public class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
  public final NetworkChangeMonitor monitor;

  public NetworkCallbackHandler(NetworkChangeMonitor monitor) {
    this.monitor = monitor;
  }
}
