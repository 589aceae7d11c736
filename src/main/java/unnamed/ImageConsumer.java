/*
 * isLast marks the final result; earlier calls to onNewResult carry results that are not the last.
 */
package unnamed;

/** Receives the results of an image pipeline stage. */
public interface ImageConsumer {
  void onNewResult(Object result, boolean isLast);

  void onFailure(Throwable failure);
}
