// Stand-in for androidx.compose.foundation.gestures (its default scroll motion duration scale).
package androidx.compose.foundation.gestures;

import unnamed.y41;

/** Holds the default motion duration scale that scrolling runs under. */
public final class a {
    public static final y41 b = new y41(1f);
}
