package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The body of a fling: animates the decay frame by frame (16 ms frames, stretched by the
 * motion duration scale), scrolling the scope by each frame's delta. Stops when the decay
 * ends or the scope stops consuming; returns the velocity left.
 */
public class FlingDecayBlock implements Function1<MotionDurationScale, Object> {
    public final float velocity;
    public final Slot owner;
    public final ScrollScope scope;
    public final wk0 continuation;

    public FlingDecayBlock(float velocity, Slot owner, ScrollScope scope, wk0 continuation) {
        this.velocity = velocity;
        this.owner = owner;
        this.scope = scope;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(MotionDurationScale scale) {
        if (Math.abs(velocity) <= 1f) {
            return velocity;
        }
        final ExponentialDecay decay = (ExponentialDecay) owner.first;
        final long duration = decay.durationMillis(velocity);
        final float step = scale.scaleFactor == 0f ? duration : 16f / scale.scaleFactor;
        float last = 0f;
        float left = velocity;
        for (float t = step; ; t += step) {
            final long ms = Math.min((long) t, duration);
            final float value = decay.distanceAt(velocity, ms);
            left = decay.velocityAt(velocity, ms);
            final float delta = value - last;
            final float consumed = scope.scrollBy(delta);
            last = value;
            if (Math.abs(delta - consumed) > 0.5f) {
                return left;
            }
            if (ms >= duration) {
                return 0f;
            }
        }
    }
}
