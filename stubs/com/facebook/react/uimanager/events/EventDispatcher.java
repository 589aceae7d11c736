// Stand-in for React Native's event dispatcher (React Native is the host and is not rebuilt here).
package com.facebook.react.uimanager.events;

/** Delivers view events to JavaScript; the host hands it to the view code. */
public interface EventDispatcher {
}
