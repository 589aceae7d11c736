package unnamed;

import android.graphics.drawable.Drawable;

// A drawable of decoded image frames; the view places and fades it like a bitmap drawable.
public abstract class AnimatedFrameDrawable extends Drawable {
}
