/*
 * Keeps the connection callback, the sign-in client and the scope set together for handling a
 * sign-in reply; all three are fixed at construction.
 */
package unnamed;

import java.util.Set;

/** Takes the sign-in reply for a connection. */
public class SignInHandler {
  public final ConnectionCallback callback;
  public final ApiClient signInClient;
  public final Set scopes;

  public SignInHandler(ConnectionCallback callback, ApiClient signInClient, Set scopes) {
    this.callback = callback;
    this.signInClient = signInClient;
    this.scopes = scopes;
  }
}
