/*
 * Completes the base Task at most once through complete, then records how: with a result, an
 * exception, or a cancellation flag.
 */
package unnamed;

/** A Task completed once: with a result, an exception or cancellation. */
public class CompletableTask extends Task {
  public boolean canceled;
  public Exception exception;

  public boolean trySetResult(Object value) {
    return complete(value);
  }

  public synchronized boolean trySetException(Exception e) {
    // The exception is stored only after complete accepts the completion.
    if (!complete(null)) {
      return false;
    }
    exception = e;
    return true;
  }

  public synchronized boolean trySetCanceled() {
    if (!complete(null)) {
      return false;
    }
    canceled = true;
    return true;
  }
}
