package unnamed;

/**
 * Task factories.
 */
public final class hf6 {
    private hf6() {}

    /** A task already completed with the result. */
    public static ac7 p(Object result) {
        ac7 task = new ac7();
        task.c(result);
        return task;
    }
}
