// Stand-in for React Native's RCTEventEmitter JS module (React Native is the host and is not rebuilt here).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/** The JavaScript side's receiver of view events; the host registers it on its ReactContext. */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
