/*
 * Records which view a touch gesture is aimed at. handleTouchEvent picks target on a down by
 * walking from the root view to the deepest visible child under the pointer. It clears target when
 * the gesture ends, is cancelled or was handled natively, and leaves it as is for every other
 * action.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Tracks the touch gesture on a root view: a down picks the deepest view under the pointer as
 * target; up, cancel, or a gesture handled natively clears it.
 */
public class TouchDispatcher {
    public final TouchRootView rootView;
    public View target;

    public TouchDispatcher(TouchRootView rootView) {
        this.rootView = rootView;
    }

    public void handleTouchEvent(MotionEvent event, EventDispatcher dispatcher, boolean handled) {
        final int action = event.getActionMasked();
        // The clearing test comes first, so a down that was already handled also leaves target
        // null.
        if (handled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            target = null;
        } else if (action == MotionEvent.ACTION_DOWN) {
            target = find(rootView, (int) event.getX(), (int) event.getY());
        }
    }

    /**
     * x and y are in view's own coordinates; view itself is returned when it is not a ViewGroup or
     * no child contains the point.
     */
    private static View find(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final Rect r = new Rect();
            // Children lie in the group's scrolled content.
            final int cx = x + group.getScrollX();
            final int cy = y + group.getScrollY();
            // Children are tried last to first, which is topmost in drawing order, so the sibling
            // drawn above wins where siblings overlap.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                child.getHitRect(r);
                // Only visible children can be hit. Example: x 50 in a group scrolled by 20 is 70
                // in content coordinates, and a child whose left is 60 is then searched at 10.
                if (child.getVisibility() == View.VISIBLE && r.contains(cx, cy)) {
                    // A transformed child (translation, scale) is searched in its own coordinates.
                    final float[] p = {cx - child.getLeft(), cy - child.getTop()};
                    final Matrix inverse = new Matrix();
                    // A matrix that can't be inverted, such as a zero scale, leaves the point
                    // offset only by the child's left and top.
                    if (child.getMatrix().invert(inverse)) {
                        inverse.mapPoints(p);
                    }
                    return find(child, (int) p[0], (int) p[1]);
                }
            }
        }
        return view;
    }
}
