// Stand-in for React Native's Arguments factory (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

/** Creates the maps handed to JavaScript. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
