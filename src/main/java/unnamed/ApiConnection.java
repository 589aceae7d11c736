/*
 * Records only the latest failure status: each call overwrites it, and the exception is ignored.
 */
package unnamed;

/** A managed connection of an API client; keeps the failure it was last told about. */
public class ApiConnection {
  public ConnectionStatus lastFailure;

  public void onConnectionFailed(ConnectionStatus status, Exception exception) {
    this.lastFailure = status;
  }
}
