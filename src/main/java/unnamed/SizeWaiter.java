package unnamed;

import android.view.View;

import com.priveno.PriveNoView;

// Holds a load until the view's content box is larger than minSize on both sides, then runs it.
public final class SizeWaiter implements View.OnLayoutChangeListener {
    public final PriveNoView a;
    public final int b;
    Runnable pending;

    public SizeWaiter(PriveNoView view, int minSize) {
        this.a = view;
        this.b = minSize;
    }

    public void awaitSize(Runnable load) {
        pending = load;
        if (a.getContentWidth() > b && a.getContentHeight() > b) {
            detach(load);
            return;
        }
        a.addOnLayoutChangeListener(this);
    }

    /** Stops waiting; runs next when given. */
    public void detach(Runnable next) {
        a.removeOnLayoutChangeListener(this);
        pending = null;
        if (next != null) {
            next.run();
        }
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
        if (pending != null && a.getContentWidth() > b && a.getContentHeight() > b) {
            detach(pending);
        }
    }
}
