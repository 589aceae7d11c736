/*
 * An IOException, so existing IO error handling also catches this decode failure.
 */
package unnamed;

import java.io.IOException;

/** Bytes that are not a valid encoded message. */
public class InvalidMessageException extends IOException {
  public InvalidMessageException(String message) {
    super(message);
  }
}
