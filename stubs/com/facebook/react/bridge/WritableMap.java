// Stand-in for React Native's bridge map (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map of values handed to JavaScript. */
public interface WritableMap {
    void putString(String key, String value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    /** The values put so far, as the host reads them. */
    HashMap<String, Object> toHashMap();
}
