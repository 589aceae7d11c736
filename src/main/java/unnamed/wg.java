package unnamed;

import android.content.Context;
import android.widget.ImageView;

// The image view base of React Native's image views.
public class wg extends ImageView {
    public wg(Context context) {
        super(context);
    }
}
