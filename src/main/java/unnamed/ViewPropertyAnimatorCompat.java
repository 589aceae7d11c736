/*
 * Forwards alpha, cancel and listener calls to a view's platform animator. It holds the view only
 * weakly, so once the view has been collected every call does nothing. The weak reference also
 * keeps ViewCompat's map, whose values are these objects, from pinning its key views in memory.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import java.lang.ref.WeakReference;

/** Animates a view's properties. */
public class ViewPropertyAnimatorCompat {
    private final WeakReference<View> view;

    public ViewPropertyAnimatorCompat(View view) {
        this.view = new WeakReference<>(view);
    }

    /** Animates the alpha to the value. */
    public void alpha(float alpha) {
        final View v = view.get();
        if (v != null) {
            v.animate().alpha(alpha);
        }
    }

    /** Cancels the running animation. */
    public void cancel() {
        final View v = view.get();
        if (v != null) {
            v.animate().cancel();
        }
    }

    /** Sets the listener of the animation. */
    public void setListener(Animator.AnimatorListener listener) {
        final View v = view.get();
        if (v != null) {
            v.animate().setListener(listener);
        }
    }
}
