package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The body of a fling: animates the decay frame by frame (16 ms frames, stretched by the
 * motion duration scale), scrolling the scope by each frame's delta. Stops when the decay
 * ends or the scope stops consuming; returns the velocity left.
 */
public class kx0 implements Function1<y41, Object> {
    public final float a;
    public final Slot b;
    public final uz4 c;
    public final Continuation d;

    public kx0(float velocity, Slot owner, uz4 scope, Continuation continuation) {
        this.a = velocity;
        this.b = owner;
        this.c = scope;
        this.d = continuation;
    }

    @Override
    public Object invoke(y41 scale) {
        if (Math.abs(a) <= 1f) {
            return a;
        }
        final eu0 decay = (eu0) b.first;
        final long duration = decay.c(a);
        final float step = scale.a == 0f ? duration : 16f / scale.a;
        float last = 0f;
        float left = a;
        for (float t = step; ; t += step) {
            final long ms = Math.min((long) t, duration);
            final float value = decay.a(a, ms);
            left = decay.b(a, ms);
            final float delta = value - last;
            final float consumed = c.a(delta);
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
