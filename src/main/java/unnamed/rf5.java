package unnamed;

/** Trims a stack trace. */
public interface rf5 {
    StackTraceElement[] b(StackTraceElement[] trace);
}
