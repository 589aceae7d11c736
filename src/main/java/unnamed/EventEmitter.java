/*
 * Sends a named event map to JavaScript through the RCTEventEmitter module, using the view's id as
 * its React tag.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

// Sends a view event to JavaScript under the view's React tag.
public final class EventEmitter {
    private EventEmitter() {
    }

    /**
     * The view's context must be a ReactContext, or the cast throws.
     */
    public static void emit(View view, String name, WritableMap event) {
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, event);
    }
}
