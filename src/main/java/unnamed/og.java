package unnamed;

import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

/** The app-compat delegate's action mode state. */
public class og {
    public PopupWindow U;
    public Runnable V;
    public Window K;
    public View T;
    public r76 W;
    public q5 S;
    public View Z;

    /** Called once the action mode is gone; nothing here depends on it. */
    public void J() {
    }
}
