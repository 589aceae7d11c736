// Stand-in for React Native's ReactContext (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context React Native runs its native modules and views in. */
public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }
}
