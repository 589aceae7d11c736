/*
 * Public, mutable fields for one action mode: the mode, its view, its popup and the runnable that
 * shows it, the window, the sub-decor and the fade animation.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

/** The app-compat delegate's action mode state. */
public class ActionModeState {
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public Window window;
    public View actionModeView;
    public ViewPropertyAnimatorCompat fadeAnimation;
    public SupportActionMode actionMode;
    public View subDecor;

    /** Called once the action mode is gone; nothing here depends on it. */
    public void onActionModeDestroyed() {
    }
}
