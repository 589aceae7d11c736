/*
 * A FrameLayout that can find the scroll container it is nested in by walking up its parent chain.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/** A host view that lives inside a scrolling container. */
public class ScrollHostView extends FrameLayout {
    public ScrollHostView(Context context) {
        super(context);
    }

    /** The nearest ScrollView or NestedScrollView above this host, or null. */
    public ViewGroup findScrollParent() {
        // Walks up until the root, whose getParent is null; the first match wins, so an inner
        // scroll view hides any outer ones.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                return (ViewGroup) p;
            }
        }
        return null;
    }
}
