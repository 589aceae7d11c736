/*
 * Passes the context to ImageView and adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

// The image view base of React Native's image views.
public class BaseImageView extends ImageView {
    public BaseImageView(Context context) {
        super(context);
    }
}
