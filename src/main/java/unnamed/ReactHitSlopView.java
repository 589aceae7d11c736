/*
 * Lets touch handling ask a view for the rectangle around it that still counts as a hit.
 */
package unnamed;

import android.graphics.Rect;

// A view whose touch area reaches past its bounds by a hit slop (null for none).
public interface ReactHitSlopView {
    Rect getHitSlopRect();
}
