package unnamed;

import com.priveno.PriveNoView;

// Fades a loaded image in over the view's fade duration, except for images the cache level says
// are already at hand: "memory" skips the fade for memory-cache hits (not for web-cached sources,
// which are checked anew each time), "none" always fades.
public final class FadeTransitionFactory extends xj3 {
    public final PriveNoView a;
    public final int b;
    public final String c;
    public final boolean d;

    public FadeTransitionFactory(PriveNoView view, int duration, String cacheLevel, boolean webCache) {
        this.a = view;
        this.b = duration;
        this.c = cacheLevel;
        this.d = webCache;
    }

    @Override
    public PendingTransition build(boolean fromMemoryCache) {
        if (fromMemoryCache && "memory".equals(c) && !d) {
            return null;
        }
        return new PendingTransition(a, b);
    }
}
