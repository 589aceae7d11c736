// Stand-in for androidx.compose.foundation.gestures (its default scroll motion duration scale).
package androidx.compose.foundation.gestures;

import unnamed.MotionDurationScale;

/** Holds the default motion duration scale that scrolling runs under. */
public final class a {
    public static final MotionDurationScale b = new MotionDurationScale(1f);
}
