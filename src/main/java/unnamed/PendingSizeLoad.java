/*
 * Captures every argument of a view's startLoad so the load can run later. run starts it only
 * while the view's loadGeneration still equals the captured generation and its pendingLoad is
 * still this waiter. A newer load or a replaced wait therefore turns it into a no-op.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.priveno.PriveNoSource;
import com.priveno.PriveNoView;

// A load held by a SizeWaiter; starts it if its generation and waiter are still the view's.
public final class PendingSizeLoad implements Runnable {
    final PriveNoView view;
    final SizeWaiter waiter;
    final int generation;
    final RequestBuilder request;
    final Object model;
    final PriveNoSource source;
    final RequestBuilder cachedRequest;
    final Drawable placeholder;
    final boolean earlyLoad;

    public PendingSizeLoad(PriveNoView view, SizeWaiter waiter, int generation, RequestBuilder request, Object model, PriveNoSource source, RequestBuilder cachedRequest, Drawable placeholder, boolean earlyLoad) {
        this.view = view;
        this.waiter = waiter;
        this.generation = generation;
        this.request = request;
        this.model = model;
        this.source = source;
        this.cachedRequest = cachedRequest;
        this.placeholder = placeholder;
        this.earlyLoad = earlyLoad;
    }

    @Override
    public void run() {
        if (view.loadGeneration != generation || view.pendingLoad != waiter) {
            return;
        }
        // Clearing pendingLoad first means a second run of the same object, with a non-null
        // waiter, no longer matches and returns early.
        view.pendingLoad = null;
        view.startLoad(request, model, source, cachedRequest, placeholder, earlyLoad);
    }
}
