/*
 * Extends CompletableFuture so the cause of an exceptional completion can be read without catching
 * it from get().
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/** A future that can hand out its failure directly, without going through get(). */
public class FailureAccessFuture<V> extends CompletableFuture<V> {
  /** The failure of a future that completed exceptionally, else null (also for a cancelled one). */
  public Throwable tryFastFailure() {
    if (!isCompletedExceptionally() || isCancelled()) {
      return null;
    }
    // join throws a CompletionException here, so its cause is the throwable the future failed
    // with.
    try {
      join();
    } catch (CompletionException e) {
      return e.getCause();
    } catch (CancellationException e) {
      return null;
    }
    return null;
  }
}
