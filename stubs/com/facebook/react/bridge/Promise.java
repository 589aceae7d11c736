// Stand-in for React Native's Promise (React Native is the host and is not rebuilt here).
package com.facebook.react.bridge;

/** The JavaScript side's promise, settled once from native code. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
