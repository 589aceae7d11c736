package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Kind 2: when the action bar's fade-out ends, hides the bar (dismissing its popup) and drops the animation. */
public class eg extends AnimatorListenerAdapter {
    public final int a;
    public final Object b;

    public eg(int kind, Object b) {
        this.a = kind;
        this.b = b;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final og delegate = (og) ((Slot) b).second;
        delegate.T.setVisibility(View.GONE);
        if (delegate.U != null) {
            delegate.U.dismiss();
        }
        if (delegate.W != null) {
            delegate.W.d(null);
        }
        delegate.W = null;
        delegate.Z.requestApplyInsets();
    }
}
