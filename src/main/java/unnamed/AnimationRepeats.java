/*
 * A static shared table with no locking of its own.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

// The repeat count each decoded animated drawable was encoded with, kept so a view that set its
// own count can be undone for the next view showing the same drawable.
public final class AnimationRepeats {
    /**
     * Weak keys let an entry drop out once its drawable is no longer reachable elsewhere.
     */
    public static final WeakHashMap<Drawable, Integer> counts = new WeakHashMap<>();

    private AnimationRepeats() {
    }
}
