/*
 * Hands out one ViewPropertyAnimatorCompat per view, created on first request. The animators are
 * cached in a WeakHashMap, so an entry disappears once its view is no longer strongly reachable.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/** View helpers; viewPropertyAnimators holds each view's animator. */
public final class ViewCompat {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> viewPropertyAnimators = new WeakHashMap<>();

    /** The view's property animator, one per view. */
    public static ViewPropertyAnimatorCompat animate(View view) {
        ViewPropertyAnimatorCompat animator = viewPropertyAnimators.get(view);
        if (animator == null) {
            animator = new ViewPropertyAnimatorCompat(view);
            viewPropertyAnimators.put(view, animator);
        }
        return animator;
    }
}
