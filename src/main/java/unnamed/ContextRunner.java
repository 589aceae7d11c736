package unnamed;

/** Runs a block under a context. */
public final class ContextRunner {
    /** Runs the block under the motion duration scale and returns its result. */
    public static Object withContext(y41 context, kx0 block, Continuation continuation) {
        return block.invoke(context);
    }
}
