package com.priveno;

import unnamed.cn4;

// The one load a zero-size view posts: runs loadSource again once, past the size check.
public final class DeferredLoad implements Runnable {
    final PriveNoView view;
    final PriveNoViewManager manager;
    final cn4 requestManager;

    public DeferredLoad(PriveNoView view, PriveNoViewManager manager, cn4 requestManager) {
        this.view = view;
        this.manager = manager;
        this.requestManager = requestManager;
    }

    @Override
    public void run() {
        view.loadPending = false;
        view.loadRetried = true;
        view.loadSource(manager, requestManager);
    }
}
