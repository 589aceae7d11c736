/*
 * A view whose size is still zero posts this, and it later repeats that view's load once with the
 * manager and request manager it was built with.
 */
package com.priveno;

import unnamed.RequestManager;

// The one load a zero-size view posts: runs loadSource again once, past the size check.
public final class DeferredLoad implements Runnable {
    final PriveNoView view;
    final PriveNoViewManager manager;
    final RequestManager requestManager;

    public DeferredLoad(PriveNoView view, PriveNoViewManager manager, RequestManager requestManager) {
        this.view = view;
        this.manager = manager;
        this.requestManager = requestManager;
    }

    @Override
    public void run() {
        // Both flags change before loadSource runs, so that call sees this load as the retry.
        view.loadPending = false;
        view.loadRetried = true;
        view.loadSource(manager, requestManager);
    }
}
