package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.priveno.PriveNoView;

// A fade of a new drawable over the one the view shows: the old one becomes the overlay and
// overlayAlpha runs from 0 to 1 over the duration; drawImageLayers cross-fades the two.
public final class PendingTransition {
    public final PriveNoView a;
    public final int b;

    public PendingTransition(PriveNoView view, int duration) {
        this.a = view;
        this.b = duration;
    }

    /** Sets the drawable with the fade; true as the transition set it itself. */
    public boolean transition(Drawable next) {
        final PriveNoView view = a;
        Drawable previous = view.getDrawable();
        view.releaseResources();
        if (previous != null && previous != next) {
            view.overlayDrawable = previous;
            view.overlayMatrix = new Matrix(view.getImageMatrix());
        }
        view.setImageDrawable(next);
        view.overlayAlpha = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(b);
        animator.addUpdateListener(animation -> {
            view.overlayAlpha = (float) animation.getAnimatedValue();
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.fadeAnimator == animation) {
                    view.releaseResources();
                }
            }
        });
        view.fadeAnimator = animator;
        animator.start();
        return true;
    }
}
