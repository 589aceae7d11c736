/*
 * Finishes the action mode bar's fade-out. When the animation ends it hides the bar view and
 * dismisses its popup if there is one. It then unhooks itself from the fade animation, drops that
 * animation and asks the sub-decor to apply insets again. The owner must be a Slot whose second
 * element is an ActionModeState.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Kind 2: when the action bar's fade-out ends, hides the bar (dismissing its popup) and drops the animation. */
public class FadeOutEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public FadeOutEndListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final ActionModeState delegate = (ActionModeState) ((Slot) owner).second;
        delegate.actionModeView.setVisibility(View.GONE);
        if (delegate.actionModePopup != null) {
            delegate.actionModePopup.dismiss();
        }
        if (delegate.fadeAnimation != null) {
            // Unhooking the listener before dropping the reference keeps later events of that
            // animation from reaching this code.
            delegate.fadeAnimation.setListener(null);
        }
        delegate.fadeAnimation = null;
        delegate.subDecor.requestApplyInsets();
    }
}
