/*
 * Handles a CompletionSource after it has completed.
 */
package unnamed;

/** Called once its source has completed. */
public interface CompletionHandler {
  void handle(CompletionSource source);
}
