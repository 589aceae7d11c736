package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/** A host view that lives inside a scrolling container. */
public class sj0 extends FrameLayout {
    public sj0(Context context) {
        super(context);
    }

    /** The nearest ScrollView or NestedScrollView above this host, or null. */
    public ViewGroup a() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                return (ViewGroup) p;
            }
        }
        return null;
    }
}
