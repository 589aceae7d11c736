package unnamed;

import android.animation.Animator;
import android.view.View;

import java.lang.ref.WeakReference;

/** Animates a view's properties. */
public class r76 {
    private final WeakReference<View> view;

    public r76(View view) {
        this.view = new WeakReference<>(view);
    }

    /** Animates the alpha to the value. */
    public void a(float alpha) {
        final View v = view.get();
        if (v != null) {
            v.animate().alpha(alpha);
        }
    }

    /** Cancels the running animation. */
    public void b() {
        final View v = view.get();
        if (v != null) {
            v.animate().cancel();
        }
    }

    /** Sets the listener of the animation. */
    public void d(Animator.AnimatorListener listener) {
        final View v = view.get();
        if (v != null) {
            v.animate().setListener(listener);
        }
    }
}
