// Stand-in for Glide's facade (Glide.with): the request manager of a context's application.
package com.bumptech.glide;

import android.content.Context;

import java.util.WeakHashMap;

import unnamed.RequestManager;

public final class Glide {
    private static final WeakHashMap<Context, RequestManager> managers = new WeakHashMap<>();

    private Glide() {
    }

    public static synchronized RequestManager with(Context context) {
        // Unlike Glide, activity contexts share the application's manager here.
        return managers.computeIfAbsent(context.getApplicationContext(), RequestManager::new);
    }
}
