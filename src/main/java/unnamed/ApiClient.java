/*
 * Tracks whether the client is connected, starting as true, and the last disconnect reason.
 */
package unnamed;

import java.util.Set;

/** A client of a remote API. */
public abstract class ApiClient {
  public final Set requiredScopes;
  public boolean connected = true;
  public String disconnectReason;

  protected ApiClient(Set requiredScopes) {
    this.requiredScopes = requiredScopes;
  }

  /** Whether the API needs a signed-in account. */
  public abstract boolean requiresSignIn();

  public void disconnect() {
    connected = false;
  }

  public void disconnect(String reason) {
    // The reason is stored before disconnect() runs, so an override of disconnect already sees it.
    disconnectReason = reason;
    disconnect();
  }
}
