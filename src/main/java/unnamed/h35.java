package unnamed;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

/** Wraps a platform ActionMode.Callback for support action modes; keeps one wrapper per mode and per menu. */
public class h35 {
    public final Object z;
    public final Object A;
    public final ArrayList<ck5> B = new ArrayList<>();
    public final Object C = new z75();

    public h35(Context context, ActionMode.Callback callback) {
        this.A = context;
        this.z = callback;
    }

    /** The platform wrapper of the support mode, created once per mode. */
    public ck5 G(q5 mode) {
        for (ck5 wrapper : B) {
            if (wrapper != null && wrapper.b == mode) {
                return wrapper;
            }
        }
        final ck5 wrapper = new ck5((Context) A, mode);
        B.add(wrapper);
        return wrapper;
    }
}
