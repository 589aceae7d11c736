/*
 * Cross-fades a view from its current drawable to a new one. It writes the view's overlay fields
 * and drives overlayAlpha with a ValueAnimator that invalidates the view on every frame. Only the
 * animator stored last in fadeAnimator counts: an earlier fade that ends after a newer one has
 * started leaves the view alone.
 */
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
    public final PriveNoView view;
    public final int duration;

    public PendingTransition(PriveNoView view, int duration) {
        this.view = view;
        this.duration = duration;
    }

    /** Sets the drawable with the fade; true as the transition set it itself. */
    public boolean transition(Drawable next) {
        Drawable previous = view.getDrawable();
        view.releaseResources();
        // With no old drawable, or the same drawable set again, no overlay is set, yet the alpha
        // animation still runs.
        if (previous != null && previous != next) {
            view.overlayDrawable = previous;
            // The image matrix is copied, so later changes to the view's matrix do not move the
            // fading overlay.
            view.overlayMatrix = new Matrix(view.getImageMatrix());
        }
        view.setImageDrawable(next);
        view.overlayAlpha = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(animation -> {
            view.overlayAlpha = (float) animation.getAnimatedValue();
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the fade still stored on the view calls releaseResources when it ends; a
                // superseded fade that ends late does nothing.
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
