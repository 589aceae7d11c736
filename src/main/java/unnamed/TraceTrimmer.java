/*
 * A single-method contract that takes a stack trace array and returns a trimmed one.
 */
package unnamed;

/** Trims a stack trace. */
public interface TraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] trace);
}
