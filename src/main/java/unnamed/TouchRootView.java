/*
 * A FrameLayout with only the context constructor; it serves as the root that TouchDispatcher
 * searches.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The root view that touches are dispatched for. */
public class TouchRootView extends FrameLayout {
    public TouchRootView(Context context) {
        super(context);
    }
}
