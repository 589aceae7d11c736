/*
 * Decides for each load whether a fade transition is built. Returning null means the image is
 * shown with no transition.
 */
package unnamed;

import com.priveno.PriveNoView;

// Fades a loaded image in over the view's fade duration, except for images the cache level says
// are already at hand: "memory" skips the fade for memory-cache hits (not for web-cached sources,
// which are checked anew each time), "none" always fades.
public final class FadeTransitionFactory extends TransitionFactory {
    public final PriveNoView view;
    public final int duration;
    public final String cacheLevel;
    public final boolean webCache;

    public FadeTransitionFactory(PriveNoView view, int duration, String cacheLevel, boolean webCache) {
        this.view = view;
        this.duration = duration;
        this.cacheLevel = cacheLevel;
        this.webCache = webCache;
    }

    @Override
    public PendingTransition build(boolean fromMemoryCache) {
        // Only a memory-cache hit with cacheLevel "memory" and webCache false skips the fade. For
        // example, the same hit with cacheLevel "none" fails the equals check and still gets a
        // transition.
        if (fromMemoryCache && "memory".equals(cacheLevel) && !webCache) {
            return null;
        }
        return new PendingTransition(view, duration);
    }
}
