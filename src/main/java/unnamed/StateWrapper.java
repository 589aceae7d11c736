/*
 * An interface for pushing a new WritableMap state into the shared layout state.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;

// The layout state of a view shared with React Native's layout (its state wrapper).
public interface StateWrapper {
    void updateState(WritableMap state);
}
