/*
 * Pairs an AnimatedImageDrawable with an int kind; both are set at construction and never change.
 */
package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;

/** A decoded animated drawable. */
public class AnimatedDrawableResource {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }
}
