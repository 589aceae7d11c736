/*
 * Carries a status code, an optional resolution intent and a message for one connection attempt.
 * Only code 0 counts as success.
 */
package unnamed;

import android.app.PendingIntent;

/** Outcome of connecting to a service: status 0 is success. */
public final class ConnectionStatus {
  public final int statusCode;
  public final PendingIntent resolution;
  public final String message;

  public ConnectionStatus(int statusCode, PendingIntent resolution, String message) {
    this.statusCode = statusCode;
    this.resolution = resolution;
    this.message = message;
  }

  public boolean isSuccess() {
    return statusCode == 0;
  }

  @Override
  public String toString() {
    return "ConnectionStatus{statusCode=" + statusCode + ", resolution=" + resolution + ", message=" + message + "}";
  }
}
