/*
 * Steps a settle animation. Each continueSettling call advances the OverScroller and moves the
 * captured view to its current position, and it clears the view when the animation ends. Callers
 * repeat the call each frame while it returns true.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/** Moves a released view towards its settle position, one animation frame at a time. */
public class DragHelper {
  public final OverScroller scroller;
  public View capturedView;

  public DragHelper(Context context) {
    this.scroller = new OverScroller(context);
  }

  /** Moves the captured view to the scroller's position; true while it is still settling. */
  public boolean continueSettling() {
    if (capturedView == null) {
      return false;
    }
    boolean more = scroller.computeScrollOffset();
    capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
    capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
    // Reaching the final point ends the settle even if the scroller's time has not run out.
    if (more && scroller.getCurrX() == scroller.getFinalX() && scroller.getCurrY() == scroller.getFinalY()) {
      scroller.abortAnimation();
      more = false;
    }
    if (!more) {
      // With the view cleared, later calls return false at once.
      capturedView = null;
    }
    return more;
  }
}
