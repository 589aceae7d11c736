package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The root view that touches are dispatched for. */
public class jq3 extends FrameLayout {
    public jq3(Context context) {
        super(context);
    }
}
