package unnamed;

/** A task completed once (ac7): with a result, an exception or cancellation. */
public class CompletableTask extends ac7 {
  public boolean canceled;
  public Exception exception;

  public boolean trySetResult(Object value) {
    return c(value);
  }

  public synchronized boolean trySetException(Exception e) {
    if (!c(null)) {
      return false;
    }
    exception = e;
    return true;
  }

  public synchronized boolean trySetCanceled() {
    if (!c(null)) {
      return false;
    }
    canceled = true;
    return true;
  }
}
