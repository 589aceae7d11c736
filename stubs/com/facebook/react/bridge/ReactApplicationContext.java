// Stand-in for React Native's ReactApplicationContext (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

import android.content.Context;

/** The application-wide React context handed to native modules. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context base) {
        super(base);
    }
}
