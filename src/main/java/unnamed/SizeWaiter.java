/*
 * Defers a load until layout gives the view enough room. awaitSize runs the load at once if the
 * content box already exceeds minSize on both sides, and otherwise registers as a layout listener.
 * Each layout change rechecks the size, and detach removes the listener, clears pending and runs
 * the load.
 */
package unnamed;

import android.view.View;

import com.priveno.PriveNoView;

// Holds a load until the view's content box is larger than minSize on both sides, then runs it.
public final class SizeWaiter implements View.OnLayoutChangeListener {
    public final PriveNoView view;
    public final int minSize;
    Runnable pending;

    public SizeWaiter(PriveNoView view, int minSize) {
        this.view = view;
        this.minSize = minSize;
    }

    public void awaitSize(Runnable load) {
        // Set before the size check so that onLayoutChange always sees the newest load; a second
        // call replaces a load that is still waiting.
        pending = load;
        if (view.getContentWidth() > minSize && view.getContentHeight() > minSize) {
            detach(load);
            return;
        }
        view.addOnLayoutChangeListener(this);
    }

    /** Stops waiting; runs next when given. */
    public void detach(Runnable next) {
        view.removeOnLayoutChangeListener(this);
        pending = null;
        if (next != null) {
            next.run();
        }
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
        if (pending != null && view.getContentWidth() > minSize && view.getContentHeight() > minSize) {
            detach(pending);
        }
    }
}
