// Stand-in for androidx.core.widget.NestedScrollView (androidx.core is not served in a usable form).
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A vertically scrolling container that takes part in nested scrolling. */
public class NestedScrollView extends FrameLayout {
    /**
     * Only a plain FrameLayout here; the androidx class scrolls and takes part in nested
     * scrolling.
     */
    public NestedScrollView(Context context) {
        super(context);
    }
}
