/*
 * A callback with one method for each outcome of a future: its result or its failure.
 */
package unnamed;

/** Receives the outcome of a future once it is done. */
public interface ResultCallback {
  void onSuccess(Object result);

  void onFailure(Throwable failure);
}
