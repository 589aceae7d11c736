/*
 * An immutable pair of the connection status and the account resolution from sign-in.
 */
package unnamed;

/** The sign-in service's reply. */
public class SignInReply {
  public final ConnectionStatus status;
  public final AccountResolution resolution;

  public SignInReply(ConnectionStatus status, AccountResolution resolution) {
    this.status = status;
    this.resolution = resolution;
  }
}
