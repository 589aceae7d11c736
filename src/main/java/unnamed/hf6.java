package unnamed;

/** Task helpers. */
public final class hf6 {
    /** A task already completed with the given value. */
    public static ac7 p(Object value) {
        final sn5 task = new sn5();
        task.d(value);
        return task;
    }
}
