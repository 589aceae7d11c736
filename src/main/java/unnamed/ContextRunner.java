/*
 * Runs the fling block directly with the given context and returns its result at once.
 */
package unnamed;

/** Runs a block under a context. */
public final class ContextRunner {
    /** Runs the block under the motion duration scale and returns its result. */
    public static Object withContext(MotionDurationScale context, FlingDecayBlock block, Continuation continuation) {
        return block.invoke(context);
    }
}
