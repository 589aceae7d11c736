/*
 * Reacts to a view's draws by posting a DispatchTask of kind 13 at the front of the main thread's
 * queue, and does so only once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/** Listens for a view's first draw; the first one posts the first-draw task ahead of the queue. */
public class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
  public final View view;
  public final DrawState state;
  private boolean posted;

  public FirstDrawListener(View view, DrawState state) {
    this.view = view;
    this.state = state;
  }

  @Override
  public void onDraw() {
    // The flag turns every later draw into a no-op. Draw callbacks run on the UI thread, so the
    // plain boolean is enough.
    if (!posted) {
      posted = true;
      new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new DispatchTask(13, this, this, false));
    }
  }
}
