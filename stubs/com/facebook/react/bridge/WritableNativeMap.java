// Stand-in for React Native's native-backed map (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A WritableMap kept in a plain HashMap. */
public class WritableNativeMap implements WritableMap {
    /**
     * The values live in a Java HashMap here; React Native's class keeps them in native memory.
     */
    private final HashMap<String, Object> values = new HashMap<>();

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
