/*
 * Runs one load for a BackgroundLoader on the calling thread, then posts a DispatchTask of kind 17
 * carrying the result to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicBoolean;

/** One background load of a loader; status 1 pending, 2 running, 3 finished. */
public class LoaderTask implements Runnable {
  public final BackgroundLoader loader;
  public final AtomicBoolean cancelled = new AtomicBoolean();
  public volatile int status = 1;

  public LoaderTask(BackgroundLoader loader) {
    this.loader = loader;
  }

  /** Loads in the background, then delivers the result on the main thread. */
  @Override
  public void run() {
    status = 2;
    // If the task was cancelled before it ran, the load is skipped and null is posted instead.
    Object result = cancelled.get() ? null : loader.loadInBackground();
    new Handler(Looper.getMainLooper()).post(new DispatchTask(result, 17, this));
  }
}
