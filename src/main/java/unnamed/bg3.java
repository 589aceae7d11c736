package unnamed;

/** Runs a block under a context. */
public final class bg3 {
    /** Runs the block under the motion duration scale and returns its result. */
    public static Object h0(MotionDurationScale context, FlingDecayBlock block, wk0 continuation) {
        return block.invoke(context);
    }
}
