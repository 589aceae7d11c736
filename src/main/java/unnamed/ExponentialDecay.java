/*
 * Models a fling slowing exponentially: the velocity scales by e raised to friction times seconds,
 * the distance integrates that, and the duration solves for when the speed drops to 0.1.
 */
package unnamed;

/** Exponential decay of a fling's velocity by a friction multiplier. */
public class ExponentialDecay {
    public final float friction;
    public final float velocityThreshold;

    public ExponentialDecay(float frictionMultiplier) {
        // The floor keeps friction nonzero, so the divisions below never divide by zero.
        this.friction = -4.2f * Math.max(0.0001f, frictionMultiplier);
        this.velocityThreshold = 0.1f;
    }

    /** The distance travelled after the given milliseconds. */
    public float distanceAt(float velocity, long ms) {
        return (float) (velocity / friction * (Math.exp(friction * ms / 1000.0) - 1));
    }

    /** The velocity after the given milliseconds. */
    public float velocityAt(float velocity, long ms) {
        return (float) (velocity * Math.exp(friction * ms / 1000.0));
    }

    /** Milliseconds until the velocity falls below the threshold. */
    public long durationMillis(float velocity) {
        if (Math.abs(velocity) <= velocityThreshold) {
            return 0;
        }
        // With multiplier 1 (friction -4.2) and velocity 1000, this gives 1000·ln(0.0001)/-4.2 ≈
        // 2193 ms; the total distance tends to 1000/4.2 ≈ 238.
        return (long) (1000.0 * Math.log(velocityThreshold / Math.abs(velocity)) / friction);
    }
}
