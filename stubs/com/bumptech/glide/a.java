// Stand-in for the Glide facade com.bumptech.glide.a (Glide's AAR is not usable on this class path).
package com.bumptech.glide;

import android.content.Context;
import java.util.Map;
import java.util.WeakHashMap;
import unnamed.cn4;

/** Gives the request manager of an application; f(context) is Glide.with(context). */
public final class a {
  private static final Map<Context, cn4> MANAGERS = new WeakHashMap<>();

  private a() {
  }

  public static synchronized cn4 f(Context context) {
    return MANAGERS.computeIfAbsent(context.getApplicationContext(), k -> new cn4());
  }
}
