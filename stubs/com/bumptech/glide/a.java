// Stand-in for Glide's facade (Glide.with): the request manager of a context's application.
package com.bumptech.glide;

import android.content.Context;

import java.util.WeakHashMap;

import unnamed.cn4;

public final class a {
    private static final WeakHashMap<Context, cn4> managers = new WeakHashMap<>();

    private a() {
    }

    public static synchronized cn4 f(Context context) {
        return managers.computeIfAbsent(context.getApplicationContext(), cn4::new);
    }
}
