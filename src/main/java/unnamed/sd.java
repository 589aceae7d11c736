package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;

/** A decoded animated drawable. */
public class sd {
    public final int a;
    public final AnimatedImageDrawable b;

    public sd(int kind, AnimatedImageDrawable drawable) {
        this.a = kind;
        this.b = drawable;
    }
}
