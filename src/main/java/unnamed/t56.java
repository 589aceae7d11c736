package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/** View helpers; a holds each view's animator. */
public final class t56 {
    public static final WeakHashMap<View, r76> a = new WeakHashMap<>();

    /** The view's property animator, one per view. */
    public static r76 b(View view) {
        r76 animator = a.get(view);
        if (animator == null) {
            animator = new r76(view);
            a.put(view, animator);
        }
        return animator;
    }
}
