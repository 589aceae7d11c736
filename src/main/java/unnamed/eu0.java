package unnamed;

/** Exponential decay of a fling's velocity by a friction multiplier. */
public class eu0 {
    public final float a;
    public final float b;

    public eu0(float frictionMultiplier) {
        this.a = -4.2f * Math.max(0.0001f, frictionMultiplier);
        this.b = 0.1f;
    }

    /** The distance travelled after the given milliseconds. */
    public float a(float velocity, long ms) {
        return (float) (velocity / a * (Math.exp(a * ms / 1000.0) - 1));
    }

    /** The velocity after the given milliseconds. */
    public float b(float velocity, long ms) {
        return (float) (velocity * Math.exp(a * ms / 1000.0));
    }

    /** Milliseconds until the velocity falls below the threshold. */
    public long c(float velocity) {
        if (Math.abs(velocity) <= b) {
            return 0;
        }
        return (long) (1000.0 * Math.log(b / Math.abs(velocity)) / a);
    }
}
