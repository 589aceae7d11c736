/*
 * Runs as a success continuation: whatever settings arrive, it asks the controller held in the
 * slot's second field to send its cached reports.
 */
package unnamed;

/** Kind 9: once settings arrive, sends the cached reports of the slot's controller. */
public class CachedReportSender implements SuccessContinuation {
    public final int kind;
    public final Object slot;

    public CachedReportSender(int kind, Object slot) {
        this.kind = kind;
        this.slot = slot;
    }

    @Override
    public Task then(Object settings) throws Exception {
        return ((CrashReportController) ((Slot) slot).second).send();
    }
}
