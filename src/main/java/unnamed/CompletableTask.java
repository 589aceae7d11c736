package unnamed;

/** A task completed once: with a result, an exception or cancellation. */
public class CompletableTask {
  public boolean complete;
  public boolean canceled;
  public Object result;
  public Exception exception;

  public synchronized boolean trySetResult(Object value) {
    if (complete) {
      return false;
    }
    complete = true;
    result = value;
    return true;
  }

  public synchronized boolean trySetException(Exception e) {
    if (complete) {
      return false;
    }
    complete = true;
    exception = e;
    return true;
  }

  public synchronized boolean trySetCanceled() {
    if (complete) {
      return false;
    }
    complete = true;
    canceled = true;
    return true;
  }
}
