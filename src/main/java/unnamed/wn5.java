package unnamed;

/**
 * Completes its task from the outside.
 */
public final class wn5 {
    public final ac7 a = new ac7();

    /** Completes the task with the result; false when it had already completed. */
    public boolean d(Object result) {
        return a.c(result);
    }
}
