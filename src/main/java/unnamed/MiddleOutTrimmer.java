/*
 * Shortens long stack traces by dropping their middle.
 */
package unnamed;

/** Keeps the first and last 512 frames of a trace longer than 1024. */
public class MiddleOutTrimmer implements TraceTrimmer {
    @Override
    public StackTraceElement[] trim(StackTraceElement[] trace) {
        if (trace.length <= 1024) {
            return trace;
        }
        final StackTraceElement[] out = new StackTraceElement[1024];
        // For example, 1500 frames keep frames 0 to 511 and 988 to 1499. A trace of 1024 frames or
        // fewer comes back as the same array.
        System.arraycopy(trace, 0, out, 0, 512);
        System.arraycopy(trace, trace.length - 512, out, 512, 512);
        return out;
    }
}
