/*
 * Immutable; FlingDecayBlock divides its 16 ms frame step by this factor.
 */
package unnamed;

/** The motion duration scale that animations run under (1 = normal, 0 = no animation). */
public class MotionDurationScale {
    public final float scaleFactor;

    public MotionDurationScale(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
