/*
 * A Runnable that dispatches on kind to one of the view's follow-up tasks. Any kind other than 0
 * and 1, including 3, takes the default branch.
 */
package unnamed;

import com.priveno.PriveNoView;

// Work the view posts to itself: 0 reloads for a new size's source, 1 refreshes state after a
// load starts or ends, 3 runs a reload at the new size when the shown bitmap no longer fits.
public final class ViewAction implements Runnable {
    public final PriveNoView view;
    public final int kind;

    public ViewAction(PriveNoView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Without a view manager there is nothing to load from, so this task then does
                // nothing.
                if (view.viewManager != null) {
                    view.loadSource(view.viewManager, view.requestManager);
                }
                break;
            case 1:
                view.updateAccessibility();
                view.requestLayoutUpdate();
                break;
            default:
                // The flag is cleared whether or not a reload follows.
                view.layoutPending = false;
                if (view.shouldReloadImage() && view.viewManager != null) {
                    // Set before loadSource is called, so it is already true while that load
                    // starts.
                    view.needsReloadForSize = true;
                    view.loadSource(view.viewManager, view.requestManager);
                }
                break;
        }
    }
}
