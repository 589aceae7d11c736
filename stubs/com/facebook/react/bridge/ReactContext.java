// Stand-in for React Native's ReactContext (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;

/** The context React Native runs its native modules and views in. */
public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    private final HashMap<Class<?>, Object> jsModules = new HashMap<>();

    /** The host registers the JavaScript modules native code calls. */
    public <T> void registerJSModule(Class<T> type, T module) {
        jsModules.put(type, module);
    }

    /**
     * Gives null for an unregistered type; React Native instead gets modules through its
     * JavaScript instance.
     */
    public <T> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }
}
