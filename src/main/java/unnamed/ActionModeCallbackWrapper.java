/*
 * Holds a platform action mode callback and a list of the platform wrappers made for support
 * action modes, so each mode maps to one wrapper while it stays in the list.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

/** Wraps a platform ActionMode.Callback for support action modes; keeps one wrapper per mode and per menu. */
public class ActionModeCallbackWrapper {
    public final Object wrappedCallback;
    public final Object context;
    public final ArrayList<SupportActionModeWrapper> actionModes = new ArrayList<>();
    public final Object menus = new MenuWrapperMap();

    public ActionModeCallbackWrapper(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.wrappedCallback = callback;
    }

    /** The platform wrapper of the support mode, created once per mode. */
    public SupportActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        // A linear search by identity that skips null entries; a mode seen before gets its
        // existing wrapper.
        for (SupportActionModeWrapper wrapper : actionModes) {
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        // The context, stored as Object, is cast back to Context here.
        final SupportActionModeWrapper wrapper = new SupportActionModeWrapper((Context) context, mode);
        actionModes.add(wrapper);
        return wrapper;
    }
}
