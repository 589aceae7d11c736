/*
 * Holds one client's connection state. On failure it routes the status to the manager's connection
 * registered under the client's key.
 */
package unnamed;

import java.util.Set;

/** Joins a client's connection status and its sign-in reply for one connection. */
public class ConnectionCallback {
  public final Object manager;
  public final Object client;
  public final Object clientKey;
  public boolean connected;
  public AccountAccess accountAccessor;
  public Set scopes;

  public ConnectionCallback(ApiConnectionManager manager, ApiClient client, ClientKey clientKey) {
    this.manager = manager;
    this.client = client;
    this.clientKey = clientKey;
  }

  /** Tells the client's connection that connecting failed. */
  public void reportFailure(ConnectionStatus status) {
    // When no connection is registered under this key, the failure is dropped.
    ApiConnection connection = ((ApiConnectionManager) manager).connectionsByKey.get((ClientKey) clientKey);
    if (connection != null) {
      connection.onConnectionFailed(status, null);
    }
  }
}
